/*
 * Records TerminalViewModel's qualified class name as the lazy key for its view model map entry.
 */
package adb.captain.presentation.screens.terminal;

public final class TerminalViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static TerminalViewModel keepFieldType;

  public static String lazyClassKeyName = "adb.captain.presentation.screens.terminal.TerminalViewModel";
}
