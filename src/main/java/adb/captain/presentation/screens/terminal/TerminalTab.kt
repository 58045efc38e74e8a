/*
 * Immutable state of one terminal tab: identity, title, styled output lines and flags.
 */
package adb.captain.presentation.screens.terminal

import androidx.compose.ui.text.AnnotatedString

data class TerminalTab(
    val id: Long,
    val title: String,
    val output: List<AnnotatedString> = emptyList(),
    val isLoading: Boolean = false,
    val hasCommandTitle: Boolean = false
)
