/*
 * Exposes the key-set marker for WirelessAdbViewModel through one shared, stateless factory.
 * create returns a single lazily held instance, and get and provide both delegate to
 * KeyModule.provide, which returns true.
 */
package adb.captain.presentation.screens.wireless;

import dagger.internal.Factory;

public final class WirelessAdbViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WirelessAdbViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WirelessAdbViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final WirelessAdbViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WirelessAdbViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
