/*
 * Turns a per-item key function into a lookup by index over the given items.
 */
package adb.captain.presentation.screens.apps

class AppsScreenKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
