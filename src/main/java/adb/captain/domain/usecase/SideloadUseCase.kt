package adb.captain.domain.usecase

import adb.captain.domain.model.RecordOptions
import adb.captain.domain.model.SavedMedia
import adb.captain.domain.repository.AdbRepository
import javax.inject.Inject

// SKELETON: placeholder until its screen issue lands; replace this whole file.
class SideloadUseCase @Inject constructor(
    private val repository: AdbRepository,
) {
    suspend fun takeScreenshot(): SavedMedia? = repository.takeScreenshot()
    suspend fun startRecording(options: RecordOptions): String = repository.startScreenRecording(options)
    suspend fun stopRecording(): SavedMedia? = repository.stopScreenRecording()
}
