package adb.captain.presentation.screens.wireless

import adb.captain.domain.repository.RemoteAdbRepository
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

// SKELETON: placeholder until its screen issue lands; replace this whole file.
@HiltViewModel
class WirelessAdbViewModel @Inject constructor(
    private val repository: RemoteAdbRepository,
) : ViewModel()
