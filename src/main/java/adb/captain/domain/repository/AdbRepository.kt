package adb.captain.domain.repository

import adb.captain.domain.model.AppInfo
import adb.captain.domain.model.BloatwareStatus
import adb.captain.domain.model.CrashReport
import adb.captain.domain.model.Device
import adb.captain.domain.model.RecordOptions
import adb.captain.domain.model.SavedMedia

/** Shell access to the phone, as the shell user through Shizuku. */
interface AdbRepository {
    /** Runs `sh -c command`; stdout, or "Error: ..." when stderr had text or the time ran out. */
    suspend fun executeCommand(command: String, timeoutSeconds: Long = 30): String

    /** Runs a command and returns its raw stdout, or null on stderr text, no output or timeout. */
    suspend fun readProcessBytes(command: String, timeoutSeconds: Long): ByteArray?

    /** Starts a long-running command whose streams the caller reads and closes itself. */
    fun startProcess(command: String): Process

    suspend fun getDevices(): List<Device>
    suspend fun getDeviceModel(): String
    suspend fun getDeviceVersion(): String
    suspend fun getDeviceApi(): Int
    suspend fun getDeviceSerial(): String
    suspend fun getDeviceBattery(): Int
    suspend fun getApps(system: Boolean? = null): List<AppInfo>
    fun categorizePackage(packageName: String): BloatwareStatus
    suspend fun getCrashReports(limit: Int = 50): List<CrashReport>
    suspend fun getForegroundApp(): ForegroundApp?
    suspend fun runInputMacro(script: String): String
    suspend fun takeScreenshot(): SavedMedia?
    suspend fun startScreenRecording(options: RecordOptions): String
    suspend fun stopScreenRecording(remotePath: String? = null): SavedMedia?
}
