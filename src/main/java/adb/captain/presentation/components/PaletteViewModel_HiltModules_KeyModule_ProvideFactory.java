/*
 * Exposes KeyModule's constant true through the Factory interface. create returns one shared
 * instance kept in a nested holder class, and get and provide both return the module's value.
 */
package adb.captain.presentation.components;

import dagger.internal.Factory;

public final class PaletteViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PaletteViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PaletteViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder on first access, so the instance is built once, lazily,
   * without explicit locking.
   */
  private static final class InstanceHolder {
    static final PaletteViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PaletteViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
