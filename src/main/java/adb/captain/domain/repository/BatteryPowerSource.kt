/*
 * Lists the power sources a BatteryDetails reading can give as plugged.
 */
package adb.captain.domain.repository

enum class BatteryPowerSource {
    NONE,
    AC,
    USB,
    WIRELESS,
    DOCK
}
