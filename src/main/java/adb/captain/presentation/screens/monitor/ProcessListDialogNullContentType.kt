package adb.captain.presentation.screens.monitor

/**
 * Maps every item of the [ProcessListDialog] process list to null.
 */
object ProcessListDialogNullContentType : (Any?) -> Nothing? {
    /**
     * Every item yields null, so all items share one content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
