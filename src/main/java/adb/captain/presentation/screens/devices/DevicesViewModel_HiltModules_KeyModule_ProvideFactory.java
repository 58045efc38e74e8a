package adb.captain.presentation.screens.devices;

import dagger.internal.Factory;

/**
 * Presents KeyModule's constant true through the Factory interface. create returns a single shared
 * instance from a nested holder class, and get forwards to provide.
 */
public final class DevicesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DevicesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DevicesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Loading this holder class builds the shared factory exactly once, on first call to create.
   */
  private static final class InstanceHolder {
    static final DevicesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DevicesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
