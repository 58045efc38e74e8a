package adb.captain.presentation.screens.monitor

/**
 * A lambda for content types in the lazy list of the [MonitorScreen].
 */
class MonitorScreenTypeLambda(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {

    /**
     * Invokes the contentType function.
     * @param index Integer index of the item in the list.
     * @return The content type for the item at the specified index.
     */
    override fun invoke(index: Int): Any? {
        // The index must lie within items; a null from contentType is returned unchanged as the
        // type.
        return contentType(items[index])
    }
}
