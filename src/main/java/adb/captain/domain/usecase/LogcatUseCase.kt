package adb.captain.domain.usecase

import adb.captain.domain.repository.AdbRepository
import javax.inject.Inject

// SKELETON: placeholder until its screen issue lands; replace this whole file.
class LogcatUseCase @Inject constructor(
    private val repository: AdbRepository,
) {
}
