/*
 * Implements device access by running shell commands through Shizuku's remote process. Text
 * commands go through executeCommand on the IO dispatcher, which returns a failure as an
 * "Exception: ..." string instead of throwing. Byte reads return null on failure. Several
 * operations delegate to same-package extension functions. Those imported under other names would
 * otherwise be shadowed by the overriding members of the same name. Screenshots and recordings are
 * handed to mediaStoreWriter for the gallery.
 */
package adb.captain.data.repository

import adb.captain.ShizukuManager
import adb.captain.data.repository.runInputMacro as replayInputMacro
import adb.captain.data.repository.startScreenRecording as beginScreenRecording
import adb.captain.data.repository.stopScreenRecording as endScreenRecording
import adb.captain.domain.model.AppInfo
import adb.captain.domain.model.BloatwareStatus
import adb.captain.domain.model.CrashReport
import adb.captain.domain.model.Device
import adb.captain.domain.model.RecordOptions
import adb.captain.domain.model.SavedMedia
import adb.captain.domain.repository.AdbRepository
import adb.captain.domain.repository.ForegroundApp
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/** Runs everything as `sh -c` through Shizuku's remote process. */
@Singleton
class AdbRepositoryImpl @Inject constructor(
    @ApplicationContext val context: Context,
) : AdbRepository {

    /** Where screenshots and recordings end up: the device gallery. */
    val mediaStoreWriter = MediaStoreWriter(context)

    /** The file screenrecord is writing to, while a recording runs. */
    @Volatile
    var activeRecordingPath: String? = null

    override suspend fun executeCommand(command: String, timeoutSeconds: Long): String =
        withContext(Dispatchers.IO) {
            try {
                // Failures, including Shizuku not running, come back as text, so callers always
                // receive a String.
                executeWithTimeout(timeoutSeconds, ShizukuManager.newProcess(command))
            } catch (e: Exception) {
                "Exception: ${e.message}"
            }
        }

    override suspend fun readProcessBytes(command: String, timeoutSeconds: Long): ByteArray? =
        runCatching { readProcessBytes(timeoutSeconds, ShizukuManager.newProcess(command)) }.getOrNull()

    override fun startProcess(command: String): Process = ShizukuManager.newProcess(command)

    /**
     * coroutineScope gives loadDevices a scope whose async queries must all complete before
     * getDevices returns. If one query fails, the others are cancelled.
     */
    override suspend fun getDevices(): List<Device> = coroutineScope { loadDevices(this) }
    override suspend fun getDeviceModel(): String = loadModel()
    override suspend fun getDeviceVersion(): String = loadVersion()
    override suspend fun getDeviceApi(): Int = loadApiLevel()
    override suspend fun getDeviceSerial(): String = loadSerial()
    override suspend fun getDeviceBattery(): Int = loadBattery()
    override suspend fun getApps(system: Boolean?): List<AppInfo> = loadApps(system)
    override suspend fun getCrashReports(limit: Int): List<CrashReport> = loadCrashReports(limit)
    /**
     * Calls the aliased extension. An unqualified runInputMacro here would resolve to this member
     * and recurse; the same holds for the two recording calls below.
     */
    override suspend fun runInputMacro(script: String): String = withContext(Dispatchers.IO) { replayInputMacro(script) }
    override suspend fun startScreenRecording(options: RecordOptions): String = beginScreenRecording(options)
    override suspend fun stopScreenRecording(remotePath: String?): SavedMedia? = endScreenRecording(remotePath)

    /** The "level: N" line of `dumpsys battery`; -1 when there is none. */
    suspend fun getBatteryLevel(): Int =
        Regex("""^\s*level:\s*(\d+)""", RegexOption.MULTILINE)
            .find(executeCommand("dumpsys battery"))?.groupValues?.get(1)?.toIntOrNull() ?: -1

    /** The resumed activity from `dumpsys activity activities`, with its pid from `pidof`. */
    override suspend fun getForegroundApp(): ForegroundApp? {
        val dump = executeCommand("dumpsys activity activities")
        // The first line mentioning either field is used; with neither, the result is null.
        val line = dump.lines().firstOrNull { it.contains("mResumedActivity") || it.contains("topResumedActivity") }
            ?: return null
        // On a line such as "mResumedActivity: ActivityRecord{… u0 com.example/.MainActivity
        // t12}", group 1 is "com.example" and group 2 is ".MainActivity". Tokens without a slash
        // never match.
        val match = Regex("""([A-Za-z0-9_.]+)/([A-Za-z0-9_.$]+)""").find(line) ?: return null
        val pkg = match.groupValues[1]
        // pidof may print several space-separated pids, and the first is taken. Empty output, or
        // error text such as "Exception: …", gives 0.
        val pid = executeCommand("pidof $pkg").trim().split(' ').firstOrNull()?.toIntOrNull() ?: 0
        return ForegroundApp(pkg, match.groupValues[2], pid)
    }

    override suspend fun takeScreenshot(): SavedMedia? {
        val bytes = readProcessBytes("screencap -p", 30L) ?: return null
        // Below Android 10 without storage write permission, the captured bytes are not saved and
        // the result is null.
        if (!hasStoragePermission()) return null
        return mediaStoreWriter.saveScreenshot(bytes)
    }

    /** Waits up to ~5 s for screenrecord to let go of [path] (no process names it any more). */
    suspend fun awaitRecordingFinalized(path: String): Boolean {
        // 20 polls 250 ms apart give up after about 5 s with false. A failing pgrep returns
        // non-blank error text, so it counts as still running.
        repeat(20) {
            if (executeCommand("pgrep -f \"$path\"").isBlank()) return true
            delay(250)
        }
        return false
    }

    /** MediaStore needs no permission from Android 10; before that the app needs storage write. */
    fun hasStoragePermission(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
            context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

    /**
     * Safety of removing a package: the core of the system must stay, known vendor and
     * third-party extras may go, other system parts only when needed.
     */
    override fun categorizePackage(packageName: String): BloatwareStatus = when {
        // Core prefixes are checked first. So "com.google.android.gms" is NOT_SAFE_TO_DELETE
        // although the vendor prefix "com.google.android." also matches it. Likewise
        // "com.google.android.youtube" hits the bloat list before the vendor rule.
        packageName == "android" || CORE_PREFIXES.any { packageName.startsWith(it) } -> BloatwareStatus.NOT_SAFE_TO_DELETE
        BLOAT_PREFIXES.any { packageName.startsWith(it) } -> BloatwareStatus.SAFE_TO_DELETE
        VENDOR_PREFIXES.any { packageName.startsWith(it) } -> BloatwareStatus.DELETE_IF_NEEDED
        else -> BloatwareStatus.UNKNOWN
    }

    private companion object {
        /**
         * Every entry is matched with startsWith, so "com.android.providers." covers each provider
         * package.
         */
        val CORE_PREFIXES = listOf(
            "com.android.systemui", "com.android.phone", "com.android.settings", "com.android.providers.",
            "com.android.shell", "com.android.packageinstaller", "com.android.permissioncontroller",
            "com.google.android.gms", "com.google.android.gsf", "com.android.launcher", "com.android.inputmethod",
        )
        val BLOAT_PREFIXES = listOf(
            "com.facebook.", "com.netflix.", "com.spotify.", "com.linkedin.", "com.amazon.", "com.microsoft.",
            "com.google.android.youtube", "com.google.android.apps.magazines", "com.google.android.videos",
            "com.google.android.music", "com.google.android.apps.tachyon",
        )
        val VENDOR_PREFIXES = listOf("com.google.android.", "com.android.", "com.samsung.", "com.sec.", "com.miui.", "com.xiaomi.", "com.huawei.", "com.oneplus.")
    }
}
