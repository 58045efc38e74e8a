/*
 * Wraps a DebugViewModel receiver as a zero-argument function value; invoking it calls loadCrashes
 * on that receiver.
 */
package adb.captain.presentation.screens.debug

import kotlin.jvm.internal.FunctionReferenceImpl

internal class LoadCrashesRef(receiver: Any?) :
    FunctionReferenceImpl(0, receiver, DebugViewModel::class.java, "loadCrashes", "loadCrashes()V", 0),
    Function0<Any?> {
    override fun invoke() {
        (receiver as DebugViewModel).loadCrashes()
    }
}
