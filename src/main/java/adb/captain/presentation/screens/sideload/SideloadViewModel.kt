/*
 * Tracks one APK install as a SideloadState. install opens the picked content URI and passes its
 * stream and length to SideloadUseCase. Output starting with "Success" becomes Success; any other
 * text, including an exception's message, becomes Failure.
 */
package adb.captain.presentation.screens.sideload

import adb.captain.domain.usecase.SideloadUseCase
import android.content.Context
import android.net.Uri
import dagger.hilt.android.qualifiers.ApplicationContext
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** Where an install stands: not started, running, or pm's answer. */
sealed interface SideloadState {
    data object Idle : SideloadState
    data object Installing : SideloadState
    data object Success : SideloadState
    /**
     * Carries the full text that did not start with "Success".
     */
    data class Failure(val message: String) : SideloadState
}

/** Installs an APK the user picked, its bytes streamed to `pm install` through Shizuku. */
@HiltViewModel
class SideloadViewModel @Inject constructor(
    private val useCase: SideloadUseCase,
    @ApplicationContext private val context: Context,
) : ViewModel() {
    private val _state = MutableStateFlow<SideloadState>(SideloadState.Idle)
    val state: StateFlow<SideloadState> = _state.asStateFlow()

    fun install(uri: Uri) {
        _state.value = SideloadState.Installing
        viewModelScope.launch {
            val out = try {
                // A null descriptor fails the !! and ends up in the catch below; use closes the
                // descriptor after the install returns. afd.length can be
                // AssetFileDescriptor.UNKNOWN_LENGTH for some providers.
                context.contentResolver.openAssetFileDescriptor(uri, "r")!!.use { afd ->
                    useCase.installApk(afd.createInputStream(), afd.length)
                }
            } catch (e: Exception) {
                // With no message, the exception's toString, which starts with its class name,
                // becomes the failure text.
                e.message ?: e.toString()
            }
            // Only a case-sensitive "Success" prefix counts, so "success" or blank output is a
            // Failure.
            _state.value = if (out.startsWith("Success")) SideloadState.Success else SideloadState.Failure(out)
        }
    }
}
