package adb.captain.presentation.screens.files

import adb.captain.domain.usecase.FilesUseCase
import adb.captain.domain.usecase.SideloadUseCase
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

// SKELETON: placeholder until its screen issue lands; replace this whole file.
@HiltViewModel
class FilesViewModel @Inject constructor(
    private val filesUseCase: FilesUseCase,
    private val sideloadUseCase: SideloadUseCase,
) : ViewModel()
