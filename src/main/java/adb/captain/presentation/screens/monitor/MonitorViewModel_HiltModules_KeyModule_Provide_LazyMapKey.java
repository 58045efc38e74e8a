/*
 * Holds MonitorViewModel's fully qualified name as the key-set lazy map key, beside a field of
 * that type.
 */
package adb.captain.presentation.screens.monitor;

public final class MonitorViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "adb.captain.presentation.screens.monitor.MonitorViewModel";

  static MonitorViewModel keepFieldType;
}
