package adb.captain.presentation.screens.monitor

/**
 * A lambda for content types in the lazy list of the [ProcessListDialog].
 */
class ProcessListDialogTypeLambda(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The index must lie within items; null content types pass through.
        return contentType(items[index])
    }
}
