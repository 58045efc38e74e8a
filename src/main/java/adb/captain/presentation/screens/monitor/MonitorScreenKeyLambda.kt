package adb.captain.presentation.screens.monitor

/**
 * A lambda for keys in the lazy list of the [MonitorScreen].
 */
class MonitorScreenKeyLambda(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {

    /**
     * Invokes the key function.
     * @param index Integer index of the item in the list.
     * @return The key for the item at the specified index.
     */
    override fun invoke(index: Int): Any {
        // An index outside items throws IndexOutOfBoundsException; key must accept every element
        // in the list.
        return key(items[index])
    }
}
