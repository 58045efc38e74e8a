/*
 * Lists the health conditions a BatteryDetails reading can report, including UNKNOWN.
 */
package adb.captain.domain.repository

enum class BatteryHealth {
    UNKNOWN,
    GOOD,
    OVERHEAT,
    DEAD,
    OVER_VOLTAGE,
    FAILURE,
    COLD
}
