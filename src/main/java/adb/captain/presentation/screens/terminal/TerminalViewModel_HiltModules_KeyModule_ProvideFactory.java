/*
 * Exposes the key-set marker for TerminalViewModel through one shared, stateless factory. create
 * returns a single lazily held instance, and get and provide both delegate to KeyModule.provide,
 * which returns true.
 */
package adb.captain.presentation.screens.terminal;

import dagger.internal.Factory;

public final class TerminalViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TerminalViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TerminalViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final TerminalViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TerminalViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
