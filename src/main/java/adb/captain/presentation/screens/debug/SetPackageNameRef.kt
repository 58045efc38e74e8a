package adb.captain.presentation.screens.debug

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Wraps a DebugViewModel receiver as a one-argument function value; invoking it with a name passes
 * that name to setPackageName on the receiver.
 */
internal class SetPackageNameRef(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, DebugViewModel::class.java, "setPackageName", "setPackageName(Ljava/lang/String;)V", 0),
    Function1<String, Any?> {
    override fun invoke(name: String) {
        (receiver as DebugViewModel).setPackageName(name)
    }
}
