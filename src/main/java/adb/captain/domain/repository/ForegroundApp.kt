/*
 * Names the foreground app by package; activity defaults to empty, pid to zero.
 */
package adb.captain.domain.repository

data class ForegroundApp(
    val packageName: String,
    val activityName: String = "",
    val pid: Int = 0
)
