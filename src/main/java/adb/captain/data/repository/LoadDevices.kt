/*
 * Builds a one-element device list for the current connection by starting five property queries
 * concurrently in the caller's scope. It then awaits each one and assembles a single Device that
 * is always marked online.
 */
package adb.captain.data.repository

import adb.captain.domain.model.Device
import adb.captain.domain.model.DeviceStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun AdbRepositoryImpl.loadDevices(scope: CoroutineScope): List<Device> {
        // Get device info for the current connection
        val deviceModelDeferred = scope.async { getDeviceModel() }
        val deviceVersionDeferred = scope.async { getDeviceVersion() }
        val deviceApiDeferred = scope.async { getDeviceApi() }
        val deviceSerialDeferred = scope.async { getDeviceSerial() }
        val deviceBatteryDeferred = scope.async { getDeviceBattery() }

        // All five queries are already running, so the order of awaits only sets the order in
        // which results are collected; await rethrows if that query failed.
        val deviceSerial = deviceSerialDeferred.await()
        val deviceModel = deviceModelDeferred.await()
        val deviceVersion = deviceVersionDeferred.await()
        val deviceApi = deviceApiDeferred.await()
        val deviceBattery = deviceBatteryDeferred.await()

        // A blank serial or model falls back to a fixed label, while version, API level and
        // battery pass through unchanged.
        return listOf(
                Device(
                        serial = deviceSerial.ifBlank { "Local Device" },
                        model = deviceModel.ifBlank { "Android Device" },
                        androidVersion = deviceVersion,
                        apiLevel = deviceApi,
                        status = DeviceStatus.ONLINE,
                        batteryLevel = deviceBattery
                )
        )
    }
