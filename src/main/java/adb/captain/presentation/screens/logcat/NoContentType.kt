package adb.captain.presentation.screens.logcat

/**
 * Returns null for every item, so all items share one content type.
 */
private object NoContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
