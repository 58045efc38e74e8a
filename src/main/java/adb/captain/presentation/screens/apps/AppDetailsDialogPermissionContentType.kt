/*
 * Maps an index in the permission list to the content type that the given function assigns to that
 * item.
 */
package adb.captain.presentation.screens.apps

class AppDetailsDialogPermissionContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
