/*
 * Holds PaletteViewModel's class name as the key string for its BindsModule map entry.
 */
package adb.captain.presentation.components;

public final class PaletteViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static PaletteViewModel keepFieldType;

  public static String lazyClassKeyName = "adb.captain.presentation.components.PaletteViewModel";
}
