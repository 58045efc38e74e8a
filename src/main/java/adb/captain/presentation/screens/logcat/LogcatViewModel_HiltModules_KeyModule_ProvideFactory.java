/*
 * Provides the key-set entry for LogcatViewModel, and get boxes the constant true from
 * KeyModule.provide. create returns one shared instance. That instance sits in a nested holder
 * class, so it is built only on the first create call.
 */
package adb.captain.presentation.screens.logcat;

import dagger.internal.Factory;

public final class LogcatViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @java.lang.Override
  public Boolean get() {
    return provide();
  }

  public static LogcatViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LogcatViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final LogcatViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LogcatViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
