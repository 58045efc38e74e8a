/*
 * Stores AppsViewModel's class name as the key string for its KeyModule set entry.
 */
package adb.captain.presentation.screens.apps;

public final class AppsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AppsViewModel keepFieldType;

  public static String lazyClassKeyName = "adb.captain.presentation.screens.apps.AppsViewModel";
}
