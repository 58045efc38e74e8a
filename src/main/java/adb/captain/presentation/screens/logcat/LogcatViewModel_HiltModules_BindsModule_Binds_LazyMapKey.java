/*
 * Holds LogcatViewModel's fully qualified name as the binding's lazy map key, beside a field of
 * its type.
 */
package adb.captain.presentation.screens.logcat;

public final class LogcatViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "adb.captain.presentation.screens.logcat.LogcatViewModel";

  static LogcatViewModel keepFieldType;
}
