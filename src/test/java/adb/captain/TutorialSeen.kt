package adb.captain

import adb.captain.data.local.SettingsManager
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource

/** Starts the app with its tutorial already seen, so the first-start help stays out of a test's way. */
class TutorialSeen : ExternalResource() {
    override fun before() = runBlocking { SettingsManager(ApplicationProvider.getApplicationContext()).setTutorialSeen(true) }
}
