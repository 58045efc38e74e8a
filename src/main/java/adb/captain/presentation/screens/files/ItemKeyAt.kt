/*
 * Turns a per-item key function into an index lookup over the given list.
 */
package adb.captain.presentation.screens.files

class ItemKeyAt(val key: (Any) -> Any, val items: List<Any>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
