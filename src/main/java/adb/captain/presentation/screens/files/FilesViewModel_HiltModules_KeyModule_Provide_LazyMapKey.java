/*
 * Holds FilesViewModel's fully qualified name as the key-set lazy map key, beside a field of its
 * type.
 */
package adb.captain.presentation.screens.files;

public final class FilesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "adb.captain.presentation.screens.files.FilesViewModel";

  static FilesViewModel keepFieldType;
}
