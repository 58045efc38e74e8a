/*
 * Forwards each query string unchanged to the view model's setQuery.
 */
package adb.captain.presentation.screens.logcat

internal class SetQueryAction(
    private val viewModel: LogcatViewModel,
) : (String) -> Unit {
    override fun invoke(query: String) {
        viewModel.setQuery(query)
    }
}
