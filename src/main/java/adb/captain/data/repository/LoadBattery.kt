/*
 * Returns the battery level by delegating directly to getBatteryLevel.
 */
package adb.captain.data.repository

suspend fun AdbRepositoryImpl.loadBattery(): Int = getBatteryLevel()
