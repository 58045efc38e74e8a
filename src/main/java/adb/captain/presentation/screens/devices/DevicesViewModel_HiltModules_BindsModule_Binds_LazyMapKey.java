/*
 * Records DevicesViewModel's class name as the key string for the BindsModule map entry.
 */
package adb.captain.presentation.screens.devices;

public final class DevicesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static DevicesViewModel keepFieldType;

  public static String lazyClassKeyName = "adb.captain.presentation.screens.devices.DevicesViewModel";
}
