/*
 * STAND-IN for an Android device's shell. Not a device: a folder holding the device's state
 * (system properties, settings, packages, logs, battery, /sdcard, /data/local/tmp) that the small command
 * scripts in stubs/device/bin read and change, so every answer comes from that state; its packages
 * are kept in the host's package manager too.
 */
package adb.captain.stubs

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import java.io.File
import java.nio.file.Files
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class DeviceStandIn(val root: File = Files.createTempDirectory("standin-device").toFile()) {
    val bin = File(System.getProperty("user.dir"), "stubs/device/bin")

    init {
        listOf("sdcard", "data/local/tmp", "settings", "sys/class/power_supply/battery").forEach { File(root, it).mkdirs() }
        file("props").writeText(
            """
            ro.product.model=Pixel Stand-in
            ro.product.manufacturer=Stand-in
            ro.build.version.release=15
            ro.build.version.sdk=35
            ro.serialno=STANDIN0001
            ro.sf.lcd_density=420
            ro.stand_in.screen_size=1080x2400
            """.trimIndent() + "\n"
        )
        file("battery").writeText("level=87\nstatus=2\nhealth=2\ntemperature=301\nvoltage=4200\ntechnology=Li-ion\nplugged=2\ncounter=2834000\n")
        file("sys/class/power_supply/battery/current_now").writeText("-350000\n")
        file("sys/class/power_supply/battery/capacity").writeText("87\n")
        // "name system|user enabled|disabled version label"; version "-" when the app names none.
        file("packages").writeText(
            listOf(
                "android system enabled 15 Android System", "com.android.systemui system enabled 15 System UI",
                "com.android.settings system enabled 15 Settings",
                "com.google.android.youtube system enabled 19.45.38 YouTube", "com.example.notes user enabled 1.2 Notes",
            ).joinToString("\n", postfix = "\n")
        )
        listOf("log", "events.log", "crash.log", "actions").forEach { file(it).createNewFile() }
    }

    fun file(name: String) = File(root, name)

    private var syncedPackages = ""

    /**
     * Keeps the host's package manager, where the app reads each app's label, version, system flag
     * and enabled state, in step with this device's packages, as the phone's own one is.
     */
    @Synchronized fun syncPackages() {
        val text = file("packages").readText()
        if (text == syncedPackages) return
        val pm = RuntimeEnvironment.getApplication().packageManager
        val rows = text.lines().filter { it.isNotBlank() }.map { it.split(" ", limit = 5) }
        (names(syncedPackages) - names(text)).forEach(shadowOf(pm)::removePackage)
        rows.forEach { (name, kind, state, version, label) ->
            shadowOf(pm).installPackage(PackageInfo().apply {
                packageName = name
                versionName = version.takeIf { it != "-" }
                applicationInfo = ApplicationInfo().apply {
                    packageName = name
                    nonLocalizedLabel = label
                    if (kind == "system") flags = ApplicationInfo.FLAG_SYSTEM
                }
            })
            pm.setApplicationEnabledSetting(
                name,
                if (state == "disabled") PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER else PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                0,
            )
        }
        syncedPackages = text
    }

    private fun names(packages: String) = packages.lines().filter { it.isNotBlank() }.map { it.substringBefore(' ') }.toSet()

    /** A device path as it lives inside this stand-in's folder. */
    fun onDevice(text: String): String = listOf("/sdcard", "/data/local/tmp", "/sys/class/power_supply")
        .fold(text) { t, dir -> t.replace(Regex("(?<![\\w/])$dir"), "${root.path}$dir") }

    /** The device-level actions the scripts recorded (reboot, input, ...), one a line. */
    fun actions(): List<String> = file("actions").readLines()

    /** What `getprop`/`settings get` would answer. */
    fun prop(key: String): String? = file("props").readLines().firstOrNull { it.startsWith("$key=") }?.substringAfter('=')
    fun setting(namespace: String, key: String): String? =
        File(root, "settings/$namespace").takeIf { it.exists() }?.readLines()
            ?.firstOrNull { it.startsWith("$key=") }?.substringAfter('=')

    companion object {
        /** A fresh device connected through the Shizuku stand-in, as the Shizuku app would. */
        fun connected(): DeviceStandIn = DeviceStandIn().also { ShizukuStandIn(it).connect() }
    }
}
