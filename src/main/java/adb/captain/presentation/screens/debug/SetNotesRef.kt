/*
 * Wraps a DebugViewModel receiver as a one-argument function value; invoking it with a string
 * passes that string to setNotes.
 */
package adb.captain.presentation.screens.debug

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SetNotesRef(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, DebugViewModel::class.java, "setNotes", "setNotes(Ljava/lang/String;)V", 0),
    Function1<String, Any?> {
    override fun invoke(notes: String) {
        (receiver as DebugViewModel).setNotes(notes)
    }
}
