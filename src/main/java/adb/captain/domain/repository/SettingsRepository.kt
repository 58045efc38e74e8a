/*
 * Declares the app's stored settings as seven pairs: a Flow to observe each value and a suspend
 * setter taking the same type that Flow emits. Saved wireless devices are kept as one raw string.
 */
package adb.captain.domain.repository

import kotlinx.coroutines.flow.Flow

/** The app's own stored settings. */
interface SettingsRepository {
    val language: Flow<String>
    val saveHistory: Flow<Boolean>
    val recordQuality: Flow<String>
    val recordMaxFps: Flow<Boolean>
    val tutorialSeen: Flow<Boolean>
    val lastScreenshotUri: Flow<String>
    val savedAdbDevicesRaw: Flow<String>

    suspend fun setLanguage(lang: String)
    suspend fun setSaveHistory(enabled: Boolean)
    suspend fun setRecordQuality(value: String)
    suspend fun setRecordMaxFps(value: Boolean)
    suspend fun setTutorialSeen(seen: Boolean)
    suspend fun setLastScreenshotUri(value: String)
    suspend fun setSavedAdbDevicesRaw(value: String)
}
