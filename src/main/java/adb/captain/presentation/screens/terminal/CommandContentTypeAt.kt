/*
 * Adapts a content-type function that takes an item into one that takes an index, by reading
 * items[index] first.
 */
package adb.captain.presentation.screens.terminal

internal class CommandContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
