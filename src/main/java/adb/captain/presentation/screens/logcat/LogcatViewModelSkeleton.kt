package adb.captain.presentation.screens.logcat

import adb.captain.domain.usecase.LogcatUseCase
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

// SKELETON: placeholder until its screen issue lands; replace this whole file.
@HiltViewModel
class LogcatViewModel @Inject constructor(
    private val useCase: LogcatUseCase,
) : ViewModel()
