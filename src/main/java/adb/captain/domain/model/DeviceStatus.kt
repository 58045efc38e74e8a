/*
 * Connection states for a Device, which defaults to OFFLINE.
 */
package adb.captain.domain.model

enum class DeviceStatus {
    ONLINE,
    OFFLINE,
    UNAUTHORIZED,
    RECOVERY
}
