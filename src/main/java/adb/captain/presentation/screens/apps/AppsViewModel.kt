package adb.captain.presentation.screens.apps

import adb.captain.domain.usecase.AppUseCase
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

// SKELETON: placeholder until its screen issue lands; replace this whole file.
@HiltViewModel
class AppsViewModel @Inject constructor(
    private val useCase: AppUseCase,
) : ViewModel()
