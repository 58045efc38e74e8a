/*
 * Describes one package; only packageName is required, and safetyStatus stays UNKNOWN unless
 * given.
 */
package adb.captain.domain.model

data class AppInfo(
    val packageName: String,
    val label: String = "",
    val versionName: String = "",
    val isSystem: Boolean = false,
    val enabled: Boolean = true,
    val size: String = "Unknown",
    val iconUri: String? = null,
    val safetyStatus: BloatwareStatus = BloatwareStatus.UNKNOWN
)
