/*
 * Maps a list index to the content type of the item there.
 */
package adb.captain.presentation.screens.logcat

internal class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
