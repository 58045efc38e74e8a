/*
 * Turns app actions into shell commands for pm, am, monkey and appops, sends them through
 * AdbRepository.executeCommand and hands back the shell's answer unchanged, so an "Error: ..."
 * text reaches the caller as an ordinary string. exportApk needs two steps in order: pm path finds
 * the APK file, then cat reads its bytes. getDetails runs dumpsys package and passes the text to
 * parseDetails, which needs no device. It walks the lines once, tracking which top-level table and
 * which permission list it is in.
 */
package adb.captain.domain.usecase

import adb.captain.domain.model.AppComponent
import adb.captain.domain.model.AppInfo
import adb.captain.domain.model.IntentSpec
import adb.captain.domain.model.PermissionEntry
import adb.captain.domain.repository.AdbRepository
import javax.inject.Inject

/** What `dumpsys package` tells about one app. */
data class AppDetails(
    val packageName: String,
    val versionName: String = "",
    val codePath: String = "",
    val dataDir: String = "",
    val minSdk: String = "",
    val targetSdk: String = "",
    val launchActivity: String = "",
    val permissions: List<PermissionEntry> = emptyList(),
    val components: List<AppComponent> = emptyList(),
)

/** App management on the device through the shell: pm, am, monkey, appops, dumpsys. */
class AppUseCase @Inject constructor(
    private val repository: AdbRepository,
) {
    suspend fun getApps(system: Boolean?): List<AppInfo> = repository.getApps(system)

    suspend fun forceStop(pkg: String) = repository.executeCommand("am force-stop $pkg")
    suspend fun clearData(pkg: String) = repository.executeCommand("pm clear $pkg")
    /**
     * --user 0 removes the package for the primary user only.
     */
    suspend fun uninstall(pkg: String) = repository.executeCommand("pm uninstall --user 0 $pkg")
    suspend fun setEnabled(pkg: String, enabled: Boolean) =
        repository.executeCommand(if (enabled) "pm enable $pkg" else "pm disable-user $pkg")
    /**
     * The trailing 1 is monkey's event count: one launcher event, which starts the package's
     * launcher activity.
     */
    suspend fun launch(pkg: String) =
        repository.executeCommand("monkey -p $pkg -c android.intent.category.LAUNCHER 1")
    suspend fun setAppOp(pkg: String, op: String, mode: String) = repository.executeCommand("appops set $pkg $op $mode")
    suspend fun sendIntent(spec: IntentSpec) = repository.executeCommand(spec.toCommand())

    /** The APK's bytes: `pm path` names the file, `cat` reads it; null when either fails. */
    suspend fun exportApk(pkg: String): ByteArray? {
        // pm path prints lines such as "package:/data/app/.../base.apk"; only the first such line
        // is used, so an app split over several files exports one of them.
        val path = repository.executeCommand("pm path $pkg").lines()
            .firstOrNull { it.startsWith("package:") }?.substringAfter("package:")?.trim() ?: return null
        // The path is single-quoted for the shell, and the timeout is 120 s.
        return repository.readProcessBytes("cat '$path'", 120)
    }

    suspend fun getDetails(pkg: String): AppDetails? {
        val out = repository.executeCommand("dumpsys package $pkg")
        // A package dumpsys does not know prints no "Package [pkg]" block, so that text yields
        // null rather than an empty AppDetails.
        return if (out.startsWith("Error") || !out.contains("Package [$pkg]")) null else parseDetails(pkg, out)
    }

    companion object {
        /**
         * Unindented headings of dumpsys package mapped to the component type they list; any other
         * unindented heading maps to null and ends component reading.
         */
        private val SECTIONS = mapOf(
            "Activity Resolver Table:" to "activity", "Receiver Resolver Table:" to "receiver",
            "Service Resolver Table:" to "service", "Registered ContentProviders:" to "provider",
        )

        /**
         * Reads `dumpsys package` text: fields of the package block, requested permissions
         * (runtime ones count as dangerous, "granted=true" as granted) and the resolver tables'
         * components; the launch activity is the first one filed under action MAIN.
         */
        fun parseDetails(pkg: String, text: String): AppDetails {
            // First "key=value" match anywhere in the text, up to whitespace: "versionName=1.2.3"
            // gives "1.2.3", and a missing key gives "".
            fun field(key: String) = Regex("\\b$key=(\\S+)").find(text)?.groupValues?.get(1).orEmpty()
            val requested = linkedSetOf<String>()
            val granted = mutableMapOf<String, Boolean>()
            val runtime = mutableSetOf<String>()
            val components = linkedMapOf<String, AppComponent>()
            var launch = ""
            var section = ""
            var type: String? = null
            var underMain = false
            // Matches "pkg/.Cls" or "pkg/full.Cls"; $ is allowed so nested class names stay whole.
            val componentRe = Regex("\\b(${Regex.escape(pkg)}/[\\w.$]+)")
            val permRe = Regex("^([\\w.]+): granted=(true|false)")
            for (raw in text.lines()) {
                val line = raw.trim()
                // An unindented, non-blank line starts a new top-level block: it sets the
                // component type (null for unlisted headings) and clears any permission list in
                // progress.
                if (raw.isNotBlank() && !raw.startsWith(" ")) { type = SECTIONS[line]; section = ""; continue }
                when {
                    line == "requested permissions:" || line == "install permissions:" || line == "runtime permissions:" -> {
                        section = line; continue
                    }
                    // Inside a resolver table, a colon-ended line without spaces is an intent
                    // action header, and underMain holds until the next one; the line still falls
                    // through to component matching, where it finds nothing.
                    line.endsWith(":") && !line.contains(' ') && type != null -> underMain = line == "android.intent.action.MAIN:"
                }
                val kind = type
                if (kind != null) {
                    componentRe.find(line)?.let { m ->
                        val name = m.groupValues[1]
                        components.getOrPut(name) { AppComponent(name, kind) }
                        // Only the first activity seen under action MAIN becomes the launch
                        // activity; later ones are still recorded as components.
                        if (kind == "activity" && underMain && launch.isEmpty()) launch = name
                    }
                    continue
                }
                // A requested line may carry a suffix after a comma; in the install and runtime
                // lists "android.permission.CAMERA: granted=true" records CAMERA as granted. The
                // first line matching neither pattern ends the list.
                when (section) {
                    "requested permissions:" -> Regex("^([\\w.]+)(,.*)?$").find(line)?.let { requested += it.groupValues[1] } ?: run { section = "" }
                    "install permissions:", "runtime permissions:" -> permRe.find(line)?.let {
                        granted[it.groupValues[1]] = it.groupValues[2] == "true"
                        // Only names from the runtime list are counted as dangerous.
                        if (section == "runtime permissions:") runtime += it.groupValues[1]
                    } ?: run { section = "" }
                }
            }
            // Requested names come first in dumpsys order, then granted-only ones; a name never
            // seen with granted=true is not granted, e.g. requested INTERNET with no grant line
            // becomes PermissionEntry(INTERNET, false, false).
            val permissions = (requested + granted.keys).map { PermissionEntry(it, it in runtime, granted[it] == true) }
            return AppDetails(
                packageName = pkg, versionName = field("versionName"), codePath = field("codePath"),
                dataDir = field("dataDir"), minSdk = field("minSdk"), targetSdk = field("targetSdk"),
                launchActivity = launch, permissions = permissions, components = components.values.toList(),
            )
        }
    }
}
