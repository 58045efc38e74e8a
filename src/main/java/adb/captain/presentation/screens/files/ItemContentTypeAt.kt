/*
 * Turns a per-item content-type function into an index lookup over the given list.
 */
package adb.captain.presentation.screens.files

class ItemContentTypeAt(
    val contentType: (Any) -> Any?,
    val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType(items[index])
}
