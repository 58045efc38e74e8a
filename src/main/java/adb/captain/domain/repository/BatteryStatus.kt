/*
 * Lists the charging states a BatteryDetails reading can report.
 */
package adb.captain.domain.repository

enum class BatteryStatus {
    UNKNOWN,
    CHARGING,
    DISCHARGING,
    NOT_CHARGING,
    FULL
}
