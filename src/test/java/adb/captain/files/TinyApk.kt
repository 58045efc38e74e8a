/*
 * Needs an aapt executable on the path and the framework resources at the fixed /usr/share path.
 * Each call writes into a new temp directory, so calls do not overwrite each other.
 */
package adb.captain.files

import java.io.File
import java.nio.file.Files

/** A minimal APK of [pkg], built with Debian's aapt. */
fun tinyApk(pkg: String): File {
    val dir = Files.createTempDirectory("apk").toFile()
    File(dir, "AndroidManifest.xml")
        .writeText("""<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="$pkg"/>""")
    val apk = File(dir, "$pkg.apk")
    val p = ProcessBuilder("aapt", "package", "-f", "-M", "AndroidManifest.xml",
        "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.path)
        .directory(dir).redirectErrorStream(true).start()
    // A nonzero exit fails with aapt's combined output as the message.
    check(p.waitFor() == 0) { p.inputStream.bufferedReader().readText() }
    return apk
}
