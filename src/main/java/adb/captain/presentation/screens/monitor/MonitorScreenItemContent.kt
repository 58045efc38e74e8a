package adb.captain.presentation.screens.monitor

import adb.captain.domain.repository.ProcessInfo
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * A lambda for the item content in the lazy list of the [MonitorScreen].
 */
class MonitorScreenItemContent(
    private val items: List<Any>
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    /**
     * Composes the item content.
     * @param scope LazyItemScope for the item.
     * @param index Integer index of the item in the list.
     * @param composer Composer instance for the composition.
     * @param changed Integer value for tracking changes.
     */
    @OptIn(InternalComposeApi::class)
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        var dirty = changed
        // Only when the caller's flags leave these bits unset does the composer compare scope; 4
        // marks changed, 2 unchanged.
        if ((changed and 6) == 0) {
            dirty = dirty or if (composer.changed(scope)) 4 else 2
        }
        if ((changed and 48) == 0) {
            dirty = (dirty or if (composer.changed(index)) 32 else 16)
        }
        // The row is rebuilt unless the flags show nothing changed, in which case the group is
        // skipped.
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    802480018,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
                )
            }
            // Throws ClassCastException if the list holds anything other than ProcessInfo.
            val processInfo = items[index] as ProcessInfo
            // Start and end must pair.
            composer.startReplaceGroup(-1973931545)
            sourceInformation(composer, "CN(process)*110@4199L19:MonitorScreen.kt#85efs8")
            MonitorScreenKt.ProcessRow(processInfo, composer, 0)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
