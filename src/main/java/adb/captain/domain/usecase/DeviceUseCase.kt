/*
 * Reads and changes device state by running shell commands through AdbRepository and parsing their
 * text; setters return the shell's answer as it is. CPU usage is a delta: getCpuInfo compares each
 * /proc/stat sample with the one stored in lastCpuTimes by the previous call on this instance,
 * then replaces it, so the first call measures since boot. The parsers in the companion object are
 * plain functions over text and need no device.
 */
package adb.captain.domain.usecase

import adb.captain.data.repository.CpuTimes
import adb.captain.data.repository.ProcessCpuDescendingComparator
import adb.captain.domain.model.Device
import adb.captain.domain.model.SavedMedia
import adb.captain.domain.repository.AdbRepository
import adb.captain.domain.repository.BatteryDetails
import adb.captain.domain.repository.BatteryHealth
import adb.captain.domain.repository.BatteryPowerSource
import adb.captain.domain.repository.BatteryStatus
import adb.captain.domain.repository.CpuInfo
import adb.captain.domain.repository.MemoryInfo
import adb.captain.domain.repository.ProcessInfo
import adb.captain.domain.repository.SettingsRepository
import android.app.UiModeManager
import javax.inject.Inject

/** The device card, its controls and the CPU / memory / process monitor, over the device's shell. */
class DeviceUseCase @Inject constructor(
    private val repository: AdbRepository,
    private val settings: SettingsRepository,
) {
    /** The /proc/stat sample of the previous call (total first, then each core), for the deltas. */
    private var lastCpuTimes: List<CpuTimes> = emptyList()

    suspend fun getDevices(): List<Device> = repository.getDevices()

    suspend fun getCpuInfo(): CpuInfo {
        val times = parseCpuTimes(repository.executeCommand("cat /proc/stat"))
        // Samples pair by position, total line first and then cores; an entry with no earlier
        // partner is measured since boot.
        val usage = times.mapIndexed { i, t -> cpuUsage(lastCpuTimes.getOrNull(i), t) }
        lastCpuTimes = times
        // The glob reads one scaling_cur_freq value per core directory, in kHz; missing files
        // write nothing thanks to 2>/dev/null, and non-numeric lines are dropped.
        val freq = repository.executeCommand("cat /sys/devices/system/cpu/cpu[0-9]*/cpufreq/scaling_cur_freq 2>/dev/null")
        val gov = repository.executeCommand("cat /sys/devices/system/cpu/cpu[0-9]*/cpufreq/scaling_governor 2>/dev/null")
        return CpuInfo(
            totalUsage = usage.firstOrNull() ?: 0f,
            perCoreUsage = usage.drop(1),
            frequency = freq.lines().mapNotNull { it.trim().toLongOrNull() },
            governor = if (gov.startsWith("Error")) emptyList() else gov.lines().map { it.trim() }.filter { it.isNotEmpty() },
        )
    }

    suspend fun getMemoryInfo(): MemoryInfo {
        // Each line "MemTotal:  3912345 kB" becomes "MemTotal" to 3912345, in kB; a line whose
        // value is not a number maps to 0.
        val kb = repository.executeCommand("cat /proc/meminfo").lines().associate { line ->
            line.substringBefore(':').trim() to (line.substringAfter(':').trim().substringBefore(' ').toLongOrNull() ?: 0L)
        }
        val total = kb["MemTotal"] ?: 0L
        // Kernels without MemAvailable fall back to MemFree, and used memory is total minus that
        // value.
        val available = kb["MemAvailable"] ?: kb["MemFree"] ?: 0L
        return MemoryInfo(total, available, total - available, kb["MemFree"] ?: 0L, kb["SwapTotal"] ?: 0L, kb["SwapFree"] ?: 0L)
    }

    suspend fun getTopProcesses(count: Int): List<ProcessInfo> =
        getProcesses().sortedWith(ProcessCpuDescendingComparator()).take(count)

    suspend fun getProcesses(): List<ProcessInfo> =
        parseProcesses(repository.executeCommand("ps -A -o PID,PPID,USER,%CPU,RSS,VSZ,S,NAME"))

    suspend fun forceStop(packageName: String): String = repository.executeCommand("am force-stop $packageName")

    /**
     * Each global() answer is trimmed text; an unset key answers "null", which counts as off.
     */
    suspend fun getWifiAdbEnabled(): Boolean = global("adb_wifi_enabled") == "1"
    /**
     * A missing or non-numeric scale reads as the default 1.
     */
    suspend fun getAnimationScale(): Float = global("animator_duration_scale").toFloatOrNull() ?: 1f
    suspend fun getDemoMode(): Boolean = global("sysui_tuner_demo_on") == "1"
    suspend fun isMobileDataEnabled(): Boolean = global("mobile_data") == "1"
    suspend fun getOemUnlock(): Boolean = global("oem_unlock_allowed") == "1"
    suspend fun getUsbDebugging(): Boolean = global("adb_enabled") == "1"
    suspend fun getShowTouches(): Boolean =
        repository.executeCommand("settings get system show_touches").trim() == "1"
    /**
     * True only when the dumpsys nfc text contains "mState=on".
     */
    suspend fun isNfcEnabled(): Boolean = repository.executeCommand("dumpsys nfc").contains("mState=on")

    /** UiModeManager's MODE_NIGHT_AUTO (0), MODE_NIGHT_NO (1) or MODE_NIGHT_YES (2). */
    suspend fun getNightMode(): Int =
        when (repository.executeCommand("cmd uimode night").substringAfter(':').trim()) {
            "auto" -> UiModeManager.MODE_NIGHT_AUTO
            "yes" -> UiModeManager.MODE_NIGHT_YES
            else -> UiModeManager.MODE_NIGHT_NO
        }

    /** The override when one is set, else the physical value. */
    suspend fun getDisplayDensity(): Int = wmValue("density").toIntOrNull() ?: 0
    /**
     * For example "1080x2400", or "" when wm prints neither line.
     */
    suspend fun getDisplaySize(): String = wmValue("size")

    suspend fun setShowTouches(on: Boolean) = repository.executeCommand("settings put system show_touches ${on.bit}")
    /**
     * All three scales go in one shell call joined by &&, so a failing put stops the rest; turning
     * animations back on always writes 1, not any earlier value.
     */
    suspend fun setAnimationsOff(off: Boolean) = repository.executeCommand(
        listOf("window_animation_scale", "transition_animation_scale", "animator_duration_scale")
            .joinToString(" && ") { "settings put global $it ${if (off) 0 else 1}" }
    )
    suspend fun setGlobal(key: String, on: Boolean) = repository.executeCommand("settings put global $key ${on.bit}")
    suspend fun setNfc(on: Boolean) = repository.executeCommand("svc nfc ${if (on) "enable" else "disable"}")
    suspend fun setMobileData(on: Boolean) = repository.executeCommand("svc data ${if (on) "enable" else "disable"}")
    suspend fun setNightMode(mode: String) = repository.executeCommand("cmd uimode night $mode")
    suspend fun setDensity(value: String) = repository.executeCommand("wm density $value")
    suspend fun setSize(value: String) = repository.executeCommand("wm size $value")
    /**
     * The faked level stays until resetBattery runs cmd battery reset.
     */
    suspend fun setBatteryLevel(level: Int) = repository.executeCommand("cmd battery set level $level")
    suspend fun resetBattery() = repository.executeCommand("cmd battery reset")

    /** `dumpsys battery`, with the current (µA) and capacity (%) of the battery's power_supply files. */
    suspend fun getBatteryDetails(): BatteryDetails =
        parseBattery(repository.executeCommand("dumpsys battery"), powerSupply("current_now"), powerSupply("capacity"))

    /** 0 when the device has no such file. */
    private suspend fun powerSupply(name: String): Int =
        repository.executeCommand("cat /sys/class/power_supply/battery/$name").trim().toIntOrNull() ?: 0
    suspend fun reboot() = repository.executeCommand("reboot")

    /** Saves `screencap -p` into the gallery and remembers it as the last capture. */
    suspend fun takeScreenshot(): SavedMedia? =
        repository.takeScreenshot()?.also { settings.setLastScreenshotUri(it.uri.toString()) }

    /** A plain-text report of the device's own answers. */
    suspend fun getDiagnosticReport(): String = listOf(
        "getprop ro.product.model", "getprop ro.build.version.release", "getprop ro.build.version.sdk",
        "dumpsys battery", "wm size", "wm density", "cat /proc/meminfo", "cat /proc/uptime",
    ).map { "$ $it\n" + repository.executeCommand(it).trim() }.joinToString("\n\n")

    private suspend fun global(key: String) = repository.executeCommand("settings get global $key").trim()

    /**
     * wm prints "Physical density: 420" and, when overridden, "Override density: 480"; the
     * override line wins, giving "480".
     */
    private suspend fun wmValue(what: String): String {
        val lines = repository.executeCommand("wm $what").lines()
        val line = lines.firstOrNull { it.startsWith("Override") } ?: lines.firstOrNull { it.startsWith("Physical") }
        return line?.substringAfter(':')?.trim().orEmpty()
    }

    private val Boolean.bit get() = if (this) 1 else 0

    companion object {
        /**
         * Reads `dumpsys battery`: status and health as BatteryManager numbers them (others are
         * UNKNOWN), the power source from its "… powered: true" line (none: NONE) and the charge
         * counter only when it is given.
         */
        fun parseBattery(dumpsys: String, current: Int, capacity: Int): BatteryDetails {
            // Every line with a colon becomes key to value, e.g. "  level: 85" gives "level" to
            // "85"; a repeated key keeps its last value.
            val v = dumpsys.lines().filter { ':' in it }.associate { it.substringBefore(':').trim() to it.substringAfter(':').trim() }
            fun int(key: String) = v[key]?.toIntOrNull()
            // Index of the first powered source, or -1 when none is; entries[plugged + 1] needs
            // the enum's first entry to mean no source and the next four to follow AC, USB,
            // Wireless, Dock in that order, so "USB powered: true" gives index 1 and entries[2].
            val plugged = listOf("AC", "USB", "Wireless", "Dock").indexOfFirst { v["$it powered"] == "true" }
            // Status and health numbers start at 1, so status 2 picks entries[1]; 0, a missing
            // value or one past the enum falls to UNKNOWN. A missing level is -1.
            return BatteryDetails(
                level = int("level") ?: -1,
                status = BatteryStatus.entries.getOrNull((int("status") ?: 0) - 1) ?: BatteryStatus.UNKNOWN,
                health = BatteryHealth.entries.getOrNull((int("health") ?: 0) - 1) ?: BatteryHealth.UNKNOWN,
                technology = v["technology"].orEmpty(),
                temperature = int("temperature") ?: 0,
                voltage = int("voltage") ?: 0,
                current = current,
                capacity = capacity,
                plugged = BatteryPowerSource.entries[plugged + 1],
                chargeCounter = int("Charge counter"),
            )
        }

        /** The "cpu" and "cpuN" lines of /proc/stat; idle counts idle and iowait. */
        fun parseCpuTimes(stat: String): List<CpuTimes> = stat.lines()
            .filter { it.startsWith("cpu") }
            .map { line ->
                val v = line.trim().split(Regex("\\s+")).drop(1).mapNotNull { it.toLongOrNull() }
                // After the label, fields 3 and 4 are idle and iowait and total sums every number:
                // "cpu 100 0 50 800 20 0 0" gives idle 820 and total 970.
                CpuTimes(idle = v.getOrElse(3) { 0 } + v.getOrElse(4) { 0 }, total = v.sum())
            }

        /** Busy share (0..100) between two samples; since boot when there is no earlier one. */
        fun cpuUsage(before: CpuTimes?, now: CpuTimes): Float {
            val total = now.total - (before?.total ?: 0)
            val idle = now.idle - (before?.idle ?: 0)
            // Earlier total 1000 and idle 800, now 1200 and 850: (200 - 50) * 100 / 200 = 75. No
            // elapsed time gives 0 instead of dividing by zero.
            return if (total <= 0) 0f else (total - idle) * 100f / total
        }

        /** `ps` columns PID PPID USER %CPU RSS VSZ S NAME; the header and short lines are skipped. */
        fun parseProcesses(ps: String): List<ProcessInfo> = ps.lines().mapNotNull { line ->
            val c = line.trim().split(Regex("\\s+"))
            // The header line's first token "PID" is not a number, so it is dropped here.
            val pid = c.firstOrNull()?.toIntOrNull() ?: return@mapNotNull null
            // Lines with fewer than eight columns are dropped; the name joins every column from
            // the eighth on, so names with spaces survive.
            if (c.size < 8) return@mapNotNull null
            ProcessInfo(
                pid = pid, ppid = c[1].toIntOrNull() ?: 0, user = c[2], cpuUsage = c[3].toFloatOrNull() ?: 0f,
                memoryUsage = c[4].toLongOrNull() ?: 0, virtualMemory = c[5].toLongOrNull() ?: 0,
                state = c[6], name = c.drop(7).joinToString(" "),
            )
        }
    }
}
