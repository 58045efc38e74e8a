package adb.captain.presentation.screens.apps;

import dagger.internal.Factory;

/**
 * Wraps KeyModule's constant true in a Factory. create always returns one singleton held by a
 * nested class, and get delegates to provide.
 */
public final class AppsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AppsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AppsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: class initialization builds the singleton once, on first use, with thread safety
   * from the JVM.
   */
  private static final class InstanceHolder {
    static final AppsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AppsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
