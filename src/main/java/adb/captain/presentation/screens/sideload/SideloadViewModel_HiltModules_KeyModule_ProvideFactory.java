/*
 * Exposes the key-set marker for SideloadViewModel through one shared, stateless factory. create
 * returns a single lazily held instance, and get and provide both delegate to KeyModule.provide,
 * which returns true.
 */
package adb.captain.presentation.screens.sideload;

import dagger.internal.Factory;

public final class SideloadViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SideloadViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SideloadViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SideloadViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SideloadViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
