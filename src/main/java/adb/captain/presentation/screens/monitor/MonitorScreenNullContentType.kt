package adb.captain.presentation.screens.monitor

/**
 * Maps every item of the [MonitorScreen] process list to null.
 */
object MonitorScreenNullContentType : (Any?) -> Nothing? {
    /**
     * Every item, even null, yields null, so all items share one content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
