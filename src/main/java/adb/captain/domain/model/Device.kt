/*
 * Describes one device by serial; other fields fall back to defaults, such as OFFLINE status.
 */
package adb.captain.domain.model

data class Device(
    val serial: String,
    val model: String = "Unknown",
    val androidVersion: String = "",
    val apiLevel: Int = 0,
    val status: DeviceStatus = DeviceStatus.OFFLINE,
    val batteryLevel: Int = -1
)
