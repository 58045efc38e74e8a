/*
 * Keeps the app's settings in one preferences DataStore file. Each setting is exposed as a Flow
 * that maps every emission of the store's data and substitutes a default when the key is absent.
 * Each setting also has a suspend setter. The record-quality and tutorial flows do the same
 * mapping through small Flow and collector classes rather than map. Every setter passes a writer
 * object's invoke to the private edit helper, which runs it as one DataStore edit.
 */
package adb.captain.data.local

import adb.captain.domain.repository.SettingsRepository
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Declared once at top level because DataStore permits only one active instance per file in a
 * process.
 */
private val Context.settingsDataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

/** The app's settings in a DataStore preferences file. */
@Singleton
class SettingsManager @Inject constructor(
    @ApplicationContext context: Context,
) : SettingsRepository {

    private val dataStore = context.settingsDataStore

    companion object {
        val LANGUAGE = stringPreferencesKey("language")
        val LAST_SCREENSHOT_URI = stringPreferencesKey("last_screenshot_uri")
        val RECORD_MAX_FPS = booleanPreferencesKey("record_max_fps")
        val RECORD_QUALITY = stringPreferencesKey("record_quality")
        val SAVE_HISTORY = booleanPreferencesKey("save_history")
        val SAVED_ADB_DEVICES = stringPreferencesKey("saved_adb_devices")
        val TUTORIAL_SEEN = booleanPreferencesKey("tutorial_seen")
    }

    // Defaults for keys never written: language "system", history saving on, max fps off, and
    // blank text for the screenshot URI and saved devices.
    override val language: Flow<String> = dataStore.data.map { it[LANGUAGE] ?: "system" }
    override val saveHistory: Flow<Boolean> = dataStore.data.map { it[SAVE_HISTORY] ?: true }
    // Same per-emission mapping as the map-based flows. Absent keys read as "native" here and as
    // false for the tutorial.
    override val recordQuality: Flow<String> = SettingsManagerRecordQualityFlow(dataStore.data)
    override val recordMaxFps: Flow<Boolean> = dataStore.data.map { it[RECORD_MAX_FPS] ?: false }
    override val tutorialSeen: Flow<Boolean> = SettingsManagerTutorialSeenFlow(dataStore.data)
    override val lastScreenshotUri: Flow<String> = dataStore.data.map { it[LAST_SCREENSHOT_URI] ?: "" }
    override val savedAdbDevicesRaw: Flow<String> = dataStore.data.map { it[SAVED_ADB_DEVICES] ?: "" }

    // dataStore.edit applies the setter's changes as one atomic update and suspends until they are
    // persisted. The flows above then emit the new Preferences.
    private suspend fun edit(setter: suspend (MutablePreferences) -> Unit) {
        dataStore.edit { setter(it) }
    }

    // Each setter builds a writer holding the new value and hands its invoke to edit as the
    // transaction body.
    override suspend fun setLanguage(lang: String) = edit(SettingsManagerSetLanguage(lang)::invoke)
    override suspend fun setSaveHistory(enabled: Boolean) = edit(SettingsManagerSetSaveHistory(enabled)::invoke)
    override suspend fun setRecordQuality(value: String) = edit(SettingsManagerSetRecordQuality(value)::invoke)
    override suspend fun setRecordMaxFps(value: Boolean) = edit(SettingsManagerSetRecordMaxFps(value)::invoke)
    override suspend fun setTutorialSeen(seen: Boolean) = edit(SettingsManagerSetTutorialSeen(seen)::invoke)
    override suspend fun setLastScreenshotUri(value: String) = edit(SettingsManagerSetLastScreenshotUri(value)::invoke)
    override suspend fun setSavedAdbDevicesRaw(value: String) = edit(SettingsManagerSetSavedAdbDevicesRaw(value)::invoke)
}
