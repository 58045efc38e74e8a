/*
 * Hosts the whole UI as one Compose tree. The top bar's action opens a command palette, a
 * scrollable tab row is built from TABS, and a navigation host holds one route per tab plus a
 * wireless route pushed from the devices screen. The selected tab is derived from the nav
 * controller's current back-stack entry, so it follows any navigation, not only tab clicks.
 * Palette visibility is local remembered state, and SettingsHost is composed next to the scaffold
 * whatever route is showing.
 */
package adb.captain

import adb.captain.presentation.components.CommandPalette
import adb.captain.presentation.screens.devices.DevicesScreen
import adb.captain.presentation.screens.settings.SettingsHost
import adb.captain.presentation.screens.settings.SettingsScreen
import adb.captain.presentation.screens.terminal.TerminalScreen
import adb.captain.presentation.screens.wireless.WirelessAdbScreen
import adb.captain.ui.theme.ADBCaptainTheme
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.PrimaryScrollableTabRow
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import dagger.hilt.android.AndroidEntryPoint

/** The screens the tab row reaches, in order, with their labels. */
private val TABS = listOf(
    "devices" to R.string.tab_devices,
    "apps" to R.string.tab_apps,
    "files" to R.string.tab_files,
    "logcat" to R.string.tab_logcat,
    "monitor" to R.string.tab_monitor,
    "debug" to R.string.tab_debug,
    "sideload" to R.string.tab_sideload,
    "terminal" to R.string.tab_terminal,
    "settings" to R.string.tab_settings,
)

@AndroidEntryPoint(androidx.activity.ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ADBCaptainTheme {
                val nav = rememberNavController()
                // Back-stack state: each navigation recomposes the tab row below with the new
                // route.
                val current by nav.currentBackStackEntryAsState()
                // Plain remember, not rememberSaveable, so an open palette closes again if the
                // activity is recreated.
                var showPalette by remember { mutableStateOf(false) }
                Scaffold(
                    topBar = {
                        TopAppBar(
                            title = { Text(stringResource(R.string.app_name)) },
                            actions = {
                                IconButton(onClick = { showPalette = true }) {
                                    ComposableSingletonsMainActivityKt.paletteIcon()
                                }
                            },
                        )
                    },
                ) { padding ->
                    Column(Modifier.fillMaxSize().padding(padding)) {
                        val route = current?.destination?.route
                        // A route absent from TABS, such as "wireless", or a null route gives
                        // indexOfFirst -1. That is clamped to 0, so the indicator sits on devices
                        // while no tab reports selected.
                        PrimaryScrollableTabRow(selectedTabIndex = TABS.indexOfFirst { it.first == route }.coerceAtLeast(0)) {
                            TABS.forEach { (tab, label) ->
                                Tab(
                                    selected = route == tab,
                                    onClick = {
                                        nav.navigate(tab) {
                                            // Popping to the start destination with saveState,
                                            // then navigating with restoreState, swaps per-tab
                                            // stacks. Switching from apps to files saves the apps
                                            // stack and restores any saved files stack instead of
                                            // piling entries up.
                                            popUpTo(nav.graph.findStartDestination().id) { saveState = true }
                                            // Stops a click on the tab already showing from
                                            // pushing a second copy of it.
                                            launchSingleTop = true
                                            restoreState = true
                                        }
                                    },
                                    text = { Text(stringResource(label)) },
                                )
                            }
                        }
                        // weight(1f) gives the host all the height left in the column below the
                        // tab row. Its route strings must equal the TABS keys, or the matching tab
                        // is never marked selected.
                        NavHost(nav, startDestination = "devices", modifier = Modifier.weight(1f)) {
                            // The wireless route has no tab. It is pushed from here and popped by
                            // its own back action.
                            composable("devices") { DevicesScreen(onOpenWireless = { nav.navigate("wireless") }) }
                            composable("apps", content = ComposableSingletonsMainActivityKt.appsRoute)
                            composable("files", content = ComposableSingletonsMainActivityKt.filesRoute)
                            composable("logcat", content = ComposableSingletonsMainActivityKt.logcatRoute)
                            composable("monitor", content = ComposableSingletonsMainActivityKt.monitorRoute)
                            composable("debug", content = ComposableSingletonsMainActivityKt.debugRoute)
                            composable("sideload", content = ComposableSingletonsMainActivityKt.sideloadRoute)
                            composable("terminal") { TerminalScreen() }
                            composable("settings") { SettingsScreen() }
                            // popBackStack removes this entry and shows whatever entry lies below
                            // it on the stack.
                            composable("wireless") { WirelessAdbScreen(onBack = { nav.popBackStack() }) }
                        }
                    }
                }
                // Composed only while showPalette is true. Dismissing resets the flag the top-bar
                // button set, which removes the palette.
                if (showPalette) CommandPalette(onDismiss = { showPalette = false })
                // Sits outside the scaffold, so it is composed on every tab and route.
                SettingsHost()
            }
        }
    }
}
