/*
 * Keeps DebugViewModel's class name as the key string for its KeyModule set entry.
 */
package adb.captain.presentation.screens.debug;

public final class DebugViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static DebugViewModel keepFieldType;

  public static String lazyClassKeyName = "adb.captain.presentation.screens.debug.DebugViewModel";
}
