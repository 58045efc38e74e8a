package adb.captain.presentation.screens.monitor

/**
 * Maps every item of the [MonitorScreen] process list to null.
 */
object MonitorScreenNullKey : (Any?) -> Nothing? {
    /**
     * Every item, even null, yields null, so no item gets its own key.
     */
    override fun invoke(item: Any?): Nothing? = null
}
