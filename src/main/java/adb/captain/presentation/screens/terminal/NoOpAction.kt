/*
 * A single shared callback that does nothing, for a click handler that must exist.
 */
package adb.captain.presentation.screens.terminal

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
