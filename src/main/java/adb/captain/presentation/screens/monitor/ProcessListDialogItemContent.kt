/*
 * Draws one row of the dialog's lazy process list: it reads the item at the given index, uses
 * change bits to decide whether to recompose, then shows the row through ProcessDetailRow with the
 * shared onStop callback.
 */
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
 * A lambda for the item content in the lazy list of the [ProcessListDialog].
 */
class ProcessListDialogItemContent(
    private val items: List<Any>,
    private val onStop: (Any) -> Unit
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    @OptIn(InternalComposeApi::class)
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        var dirty = changed
        // Bits 6 at zero mean the caller gave no verdict on scope, so the composer is asked: 4 if
        // changed, 2 if not.
        if ((changed and 6) == 0) {
            dirty = dirty or if (composer.changed(scope)) 4 else 2
        }
        if ((changed and 48) == 0) {
            dirty = (dirty or if (composer.changed(index)) 32 else 16)
        }
        // Skips only when scope (2) and index (16) are unchanged, bit 128 is set and bit 1 is
        // clear, since then dirty and 0x93 equals 146.
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    802480018,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
                )
            }
            // The item must be a ProcessInfo, or the cast throws ClassCastException.
            val processInfo = items[index] as ProcessInfo
            // Must pair with endReplaceGroup below, even though the row call sits between them.
            composer.startReplaceGroup(-15513653)
            sourceInformation(composer, "CN(p)*344@13740L27:MonitorScreen.kt#85efs8")
            MonitorScreenKt.ProcessDetailRow(processInfo, onStop, composer, 0)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
