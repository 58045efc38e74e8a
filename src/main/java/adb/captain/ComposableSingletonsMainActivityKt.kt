package adb.captain

import adb.captain.presentation.screens.apps.AppsScreen
import adb.captain.presentation.screens.debug.DebugScreen
import adb.captain.presentation.screens.files.FilesScreen
import adb.captain.presentation.screens.logcat.LogcatScreen
import adb.captain.presentation.screens.monitor.MonitorScreen
import adb.captain.presentation.screens.sideload.SideloadScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry

/**
 * Shared composable lambdas used by the main activity.
 */
public object ComposableSingletonsMainActivityKt {

    /* ===== command palette search icon ===== */
    internal val `lambda$183557173`: @Composable () -> Unit = {
        Icon(Icons.Default.Search, contentDescription = stringResource(R.string.palette_open))
    }

    /* ===== NavHost routes ===== */
    internal val `lambda$-1760086140`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        LogcatScreen()
    }

    /**
     * Each matches a NavHost destination body: an AnimatedContentScope receiver plus the
     * NavBackStackEntry, which is ignored, so these screens read no route arguments.
     */
    internal val `lambda$-707049373`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        SideloadScreen()
    }

    /**
     * Held as object properties so one lambda instance is reused on every composition instead of
     * being rebuilt.
     */
    internal val `lambda$345987394`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        FilesScreen()
    }

    internal val `lambda$1399024161`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        MonitorScreen()
    }

    internal val `lambda$-1842906368`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        DebugScreen()
    }

    internal val `lambda$1481844389`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        AppsScreen()
    }
}
