package adb.captain.domain.usecase

import adb.captain.domain.repository.SettingsRepository
import javax.inject.Inject

// SKELETON: placeholder until its screen issue lands; replace this whole file.
class SettingsUseCase @Inject constructor(
    private val settings: SettingsRepository,
)
