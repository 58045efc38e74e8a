/*
 * Binds one history entry to toggleFavorite on the view model, as a callback with no parameters.
 */
package adb.captain.presentation.screens.terminal

internal class ToggleFavoriteAction(
    private val viewModel: TerminalViewModel,
    private val item: String
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleFavorite(item)
    }
}
