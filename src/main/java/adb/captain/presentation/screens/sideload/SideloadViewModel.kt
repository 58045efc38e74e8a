package adb.captain.presentation.screens.sideload

import adb.captain.domain.usecase.SideloadUseCase
import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

// SKELETON: placeholder until its screen issue lands; replace this whole file.
@HiltViewModel
class SideloadViewModel @Inject constructor(
    private val useCase: SideloadUseCase,
    @ApplicationContext private val context: Context,
) : ViewModel()
