package adb.captain.presentation.screens.settings

import adb.captain.domain.usecase.SettingsUseCase
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

// SKELETON: placeholder until its screen issue lands; replace this whole file.
@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val useCase: SettingsUseCase,
) : ViewModel()
