/*
 * Records SideloadViewModel's qualified class name as the lazy key for its key-set map entry.
 */
package adb.captain.presentation.screens.sideload;

public final class SideloadViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SideloadViewModel keepFieldType;

  public static String lazyClassKeyName = "adb.captain.presentation.screens.sideload.SideloadViewModel";
}
