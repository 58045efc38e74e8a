/*
 * An item content-type function that ignores its argument and always returns null.
 */
package adb.captain.presentation.screens.terminal

internal object NullItemContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
