/*
 * Turns an item-based key function into an index-based one by reading items[index].
 */
package adb.captain.presentation.screens.terminal

internal class CommandKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
