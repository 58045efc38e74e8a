package adb.captain.presentation.screens.terminal

import adb.captain.domain.usecase.TerminalUseCase
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

// SKELETON: placeholder until its screen issue lands; replace this whole file.
@HiltViewModel
class TerminalViewModel @Inject constructor(
    private val useCase: TerminalUseCase,
) : ViewModel()
