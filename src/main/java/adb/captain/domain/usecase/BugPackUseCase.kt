/*
 * Gathers diagnostic text from a device through the repository's executeCommand, one shell command
 * per enabled option, into a map from output file name to command output. collect runs the
 * commands in sequence in a fixed order. Each call is wrapped by safe, so a failing command yields
 * an error string under its key and does not abort the rest.
 */
package adb.captain.domain.usecase

import adb.captain.domain.repository.AdbRepository
import javax.inject.Inject

class BugPackUseCase @Inject constructor(
    private val repository: AdbRepository
) {

    /**
     * Every flag defaults to true, but the empty default packageName skips the package dump even
     * while packageInfo is set.
     */
    data class Options(
        val systemInfo: Boolean = true,
        val packageInfo: Boolean = true,
        val packageName: String = "",
        val activityInfo: Boolean = true,
        val logcatMain: Boolean = true,
        val logcatEvents: Boolean = true,
        val processes: Boolean = true,
        val packagesList: Boolean = true,
        val battery: Boolean = true,
        val memory: Boolean = true,
        val cpu: Boolean = true
    )

    suspend fun collect(options: Options): Map<String, String> {
        val data = mutableMapOf<String, String>()

        if (options.systemInfo) data["system_info.txt"] = safe { repository.executeCommand("getprop") }
        /**
         * The package dump needs both the flag and a non-blank name, which becomes part of the
         * key, so "com.x" gives package_com.x.txt.
         */
        if (options.packageInfo && options.packageName.isNotBlank()) {
            data["package_${options.packageName}.txt"] = safe {
                repository.executeCommand("dumpsys package ${options.packageName}")
            }
        }
        if (options.activityInfo) data["activity.txt"] = safe { repository.executeCommand("dumpsys activity activities") }
        /**
         * -d dumps the buffer and exits instead of streaming, and -t keeps only the most recent
         * 500 lines.
         */
        if (options.logcatMain) data["logcat_main.txt"] = safe { repository.executeCommand("logcat -d -t 500") }
        if (options.logcatEvents) data["logcat_events.txt"] = safe { repository.executeCommand("logcat -b events -d -t 200") }
        if (options.processes) data["processes.txt"] = safe { repository.executeCommand("ps -A -o PID,CPU,RSS,NAME") }
        if (options.packagesList) data["packages.txt"] = safe { repository.executeCommand("pm list packages -f") }
        if (options.battery) data["battery.txt"] = safe { repository.executeCommand("dumpsys battery") }
        if (options.memory) data["memory.txt"] = safe { repository.executeCommand("cat /proc/meminfo") }
        if (options.cpu) data["cpu.txt"] = safe { repository.executeCommand("cat /proc/stat") }

        return data
    }

    // Inlined so the block may call suspend functions; any failure becomes an error text.
    private inline fun safe(block: () -> String): String {
        // An exception without a message produces the text "Error: null".
        return try { block() } catch (e: Throwable) { "Error: ${e.message}" }
    }
}
