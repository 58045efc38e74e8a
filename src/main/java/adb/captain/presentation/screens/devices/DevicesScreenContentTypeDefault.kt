package adb.captain.presentation.screens.devices

// Default content type for list items: none.
object DevicesScreenContentTypeDefault : (Any?) -> Nothing? {
    /**
     * Null gives every item one shared content type, so item compositions can be reused across all
     * items.
     */
    override fun invoke(item: Any?): Nothing? = null
}
