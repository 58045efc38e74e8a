/*
 * Records WirelessAdbViewModel's qualified class name as the lazy key for its view model map
 * entry.
 */
package adb.captain.presentation.screens.wireless;

public final class WirelessAdbViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static WirelessAdbViewModel keepFieldType;

  public static String lazyClassKeyName = "adb.captain.presentation.screens.wireless.WirelessAdbViewModel";
}
