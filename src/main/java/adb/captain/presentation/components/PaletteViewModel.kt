package adb.captain.presentation.components

import adb.captain.domain.usecase.MacroUseCase
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

// SKELETON: placeholder until its screen issue lands; replace this whole file.
@HiltViewModel
class PaletteViewModel @Inject constructor(
    private val macroUseCase: MacroUseCase,
) : ViewModel()
