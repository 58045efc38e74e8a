/*
 * STAND-IN for an Android device's shell. Not a device: a folder holding the device's state
 * (system properties, settings, packages, logs, /sdcard, /data/local/tmp) that the small command
 * scripts in stubs/device/bin read and change, so every answer comes from that state.
 */
package adb.captain.stubs

import java.io.File
import java.nio.file.Files

class DeviceStandIn(val root: File = Files.createTempDirectory("standin-device").toFile()) {
    val bin = File(System.getProperty("user.dir"), "stubs/device/bin")

    init {
        listOf("sdcard", "data/local/tmp", "settings").forEach { File(root, it).mkdirs() }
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
        file("battery").writeText("level=87\nstatus=2\nhealth=2\ntemperature=301\nvoltage=4200\ntechnology=Li-ion\nplugged=2\n")
        file("packages").writeText(
            listOf(
                "android system", "com.android.systemui system", "com.android.settings system",
                "com.google.android.youtube system", "com.example.notes user",
            ).joinToString("\n", postfix = "\n")
        )
        listOf("log", "events.log", "crash.log", "actions").forEach { file(it).createNewFile() }
    }

    fun file(name: String) = File(root, name)

    /** A device path as it lives inside this stand-in's folder. */
    fun onDevice(text: String): String = text
        .replace(Regex("(?<![\\w/])/sdcard"), "${root.path}/sdcard")
        .replace(Regex("(?<![\\w/])/data/local/tmp"), "${root.path}/data/local/tmp")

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
