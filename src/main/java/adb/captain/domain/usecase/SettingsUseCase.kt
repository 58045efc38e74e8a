/*
 * Passes five of the stored settings, as flows and setters, straight through to
 * SettingsRepository; the last screenshot and saved wireless devices are left out. It adds whether
 * Shizuku runs, and nothing is cached or changed on the way.
 */
package adb.captain.domain.usecase

import adb.captain.ShizukuManager
import adb.captain.domain.repository.SettingsRepository
import javax.inject.Inject

/** The app's own settings, and whether Shizuku runs. */
class SettingsUseCase @Inject constructor(
    private val settings: SettingsRepository,
) {
    val language = settings.language
    val saveHistory = settings.saveHistory
    val recordQuality = settings.recordQuality
    val recordMaxFps = settings.recordMaxFps
    val tutorialSeen = settings.tutorialSeen
    /**
     * Taken from the ShizukuManager object itself, not from the injected settings.
     */
    val shizukuRunning = ShizukuManager.running

    suspend fun setLanguage(lang: String) = settings.setLanguage(lang)
    suspend fun setSaveHistory(enabled: Boolean) = settings.setSaveHistory(enabled)
    suspend fun setRecordQuality(value: String) = settings.setRecordQuality(value)
    suspend fun setRecordMaxFps(value: Boolean) = settings.setRecordMaxFps(value)
    suspend fun setTutorialSeen(seen: Boolean) = settings.setTutorialSeen(seen)
}
