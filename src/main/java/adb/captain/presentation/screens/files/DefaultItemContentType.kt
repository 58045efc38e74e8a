/*
 * A function object that gives every list item the same content type, null.
 */
package adb.captain.presentation.screens.files

object DefaultItemContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
