package adb.captain.presentation.screens.monitor

/**
 * A lambda for keys in the lazy list of the [ProcessListDialog].
 */
class ProcessListDialogKeyLambda(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // An index outside items throws; the key comes from that element.
        return key(items[index])
    }
}
