/*
 * Records a permission's name, whether it is dangerous, and whether it is granted.
 */
package adb.captain.domain.model

data class PermissionEntry(
    val name: String,
    val dangerous: Boolean,
    val granted: Boolean,
)
