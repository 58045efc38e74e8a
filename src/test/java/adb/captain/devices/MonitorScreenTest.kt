/*
 * Drives the Monitor tab and the command palette through the UI over the connected DeviceStandIn
 * set up by OnDevice. The first test seeds one running process, searches for it and stops it, then
 * checks that a force-stop reached the device. The second stores a macro straight into the app's
 * Room database and runs it from the palette.
 */
package adb.captain.devices

import adb.captain.R
import adb.captain.data.local.AppDatabase
import adb.captain.data.local.entity.MacroEntity
import androidx.compose.ui.test.*
import androidx.room.Room
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MonitorScreenTest : OnDevice() {

    @Test fun monitorListsSearchesAndStopsProcesses() {
        device.file("running").writeText("999999 u0_a12 5000 com.example.notes\n")
        rule.onNodeWithText(str(R.string.tab_monitor)).performScrollTo().performClick()
        // The memory label is formatted with 0 and cut before that digit, so the wait matches only
        // the label's fixed prefix, whatever total the device reports.
        waitFor(str(R.string.monitor_mem_total, 0).substringBefore("0"))
        rule.onNodeWithText(str(R.string.pm_open)).performScrollTo().performClick()
        rule.onNodeWithText(str(R.string.pm_search)).performTextInput("notes")
        waitFor("com.example.notes")
        click(str(R.string.pm_stop))
        waitUntil { "force-stop com.example.notes" in device.actions() }
        // After the stop the process count is expected to read zero.
        waitFor(str(R.string.pm_count, 0))
    }

    @Test fun paletteFindsAndRunsAMacro() {
        val db = Room.databaseBuilder(rule.activity, AppDatabase::class.java, "adb_captain.db").build()
        runBlocking { db.macroDao().insert(MacroEntity(name = "Show model", commands = "getprop ro.product.model")) }
        rule.onNodeWithContentDescription(str(R.string.palette_open)).performClick()
        rule.onNodeWithText(str(R.string.palette_hint)).performTextInput("model")
        waitFor("Show model")
        click("Show model")
        waitFor("Pixel Stand-in")
    }
}
