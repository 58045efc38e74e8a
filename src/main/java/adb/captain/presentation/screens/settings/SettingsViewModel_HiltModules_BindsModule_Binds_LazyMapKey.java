/*
 * Holds SettingsViewModel's fully qualified name as the binding's lazy map key, beside a field of
 * that type.
 */
package adb.captain.presentation.screens.settings;

public final class SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "adb.captain.presentation.screens.settings.SettingsViewModel";

  static SettingsViewModel keepFieldType;
}
