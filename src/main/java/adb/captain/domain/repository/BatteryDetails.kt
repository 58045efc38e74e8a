/*
 * Groups one snapshot of battery readings, typed by the status, health and power-source enums;
 * chargeCounter defaults to null, so callers may omit it.
 */
package adb.captain.domain.repository

data class BatteryDetails(
    val level: Int,
    val status: BatteryStatus,
    val health: BatteryHealth,
    val technology: String,
    val temperature: Int,
    val voltage: Int,
    val current: Int,
    val capacity: Int,
    val plugged: BatteryPowerSource,
    val chargeCounter: Int? = null
)
