package adb.captain.presentation.screens.monitor

/**
 * Maps every item of the [ProcessListDialog] process list to null.
 */
object ProcessListDialogNullKey : (Any?) -> Nothing? {
    /**
     * Every item yields null, so no item gets its own key.
     */
    override fun invoke(item: Any?): Nothing? = null
}
