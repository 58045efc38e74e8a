/*
 * Plain tests for three pieces of the Apps screen that need no UI. AppUseCase.parseDetails reads a
 * dumpsys package dump. AppsUiState.visibleApps filters by query and enabled state. The CSV and
 * JSON exports escape quotes, commas and newlines.
 */
package adb.captain.apps

import adb.captain.domain.model.AppComponent
import adb.captain.domain.model.AppInfo
import adb.captain.domain.model.PermissionEntry
import adb.captain.domain.usecase.AppUseCase
import adb.captain.presentation.screens.apps.AppsUiState
import adb.captain.presentation.screens.apps.AppsViewModel
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppsRulesTest {
    @Test fun dumpsysPackageGivesFieldsPermissionsAndComponents() {
        val d = AppUseCase.parseDetails("com.example.notes", AppsScreenTest.DUMP)
        assertEquals(listOf("1.2", "24", "35", "com.example.notes/.MainActivity"), listOf(d.versionName, d.minSdk, d.targetSdk, d.launchActivity))
        // The two entries carry opposite flags, matching INTERNET with granted=true under install
        // permissions and CAMERA with granted=false under runtime permissions.
        assertEquals(
            listOf(PermissionEntry("android.permission.INTERNET", false, true), PermissionEntry("android.permission.CAMERA", true, false)),
            d.permissions,
        )
        assertEquals(
            listOf(AppComponent("com.example.notes/.MainActivity", "activity"), AppComponent("com.example.notes/.SyncService", "service")),
            d.components,
        )
    }

    @Test fun filtersMatchQueryAndEnabledState() {
        val apps = listOf(AppInfo("com.a.mail", "Mail"), AppInfo("com.b.maps", "Maps", enabled = false), AppInfo("org.x", "Mailbox"))
        // The query matches case-insensitively on label or package: MAIL finds Mail and Mailbox by
        // label, while com.b finds Maps only by package name.
        assertEquals(listOf("com.a.mail", "org.x"), AppsUiState(apps, query = "MAIL").visibleApps.map { it.packageName })
        assertEquals(listOf("com.b.maps"), AppsUiState(apps, query = "com.b").visibleApps.map { it.packageName })
        assertEquals(listOf("com.b.maps"), AppsUiState(apps, enabled = false).visibleApps.map { it.packageName })
        // Query and enabled filter combine: mail with enabled=true still yields both enabled mail
        // apps.
        assertEquals(listOf("com.a.mail", "org.x"), AppsUiState(apps, query = "mail", enabled = true).visibleApps.map { it.packageName })
    }

    @Test fun csvAndJsonEscapeTheirText() {
        val apps = listOf(AppInfo("p.q", "Say \"hi\", all", "1.0\nbeta"))
        // After the header is dropped, embedded quotes are doubled, the fields containing a comma
        // or newline are wrapped in quotes, and trimEnd removes the trailing newline.
        assertEquals("p.q,\"Say \"\"hi\"\", all\",\"1.0\nbeta\",false,true,UNKNOWN", AppsViewModel.toCsv(apps).lines().drop(1).joinToString("\n").trimEnd())
        assertEquals("Say \"hi\", all", JSONArray(AppsViewModel.toJson(apps)).getJSONObject(0).getString("label"))
    }
}
