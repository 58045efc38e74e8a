/*
 * A content-type function that ignores its argument and always returns null.
 */
package adb.captain.presentation.screens.terminal

internal object NullCommandContentType : (Any?) -> Nothing? {
    override fun invoke(command: Any?): Nothing? = null
}
