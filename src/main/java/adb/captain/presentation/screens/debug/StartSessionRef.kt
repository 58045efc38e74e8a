package adb.captain.presentation.screens.debug

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Wraps a DebugViewModel receiver as a zero-argument function value; invoking it calls
 * startSession on that receiver.
 */
internal class StartSessionRef(receiver: Any?) :
    FunctionReferenceImpl(0, receiver, DebugViewModel::class.java, "startSession", "startSession()V", 0),
    Function0<Any?> {
    override fun invoke() {
        (receiver as DebugViewModel).startSession()
    }
}
