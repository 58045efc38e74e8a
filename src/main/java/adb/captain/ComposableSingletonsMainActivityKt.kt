/*
 * Holds composable lambdas as stored values, so the main activity can reuse one instance for the
 * palette search icon and for each NavHost destination instead of building new lambdas. Each route
 * lambda matches the NavHost content signature and renders one screen with no arguments.
 */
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
    internal val paletteIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Search, contentDescription = stringResource(R.string.palette_open))
    }

    /* ===== NavHost routes ===== */
    internal val logcatRoute: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        LogcatScreen()
    }

    /**
     * The lambda runs with AnimatedContentScope as its receiver, but it does not pass that scope
     * on to the screen.
     */
    internal val sideloadRoute: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        SideloadScreen()
    }

    internal val filesRoute: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        FilesScreen()
    }

    internal val monitorRoute: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        MonitorScreen()
    }

    internal val debugRoute: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        DebugScreen()
    }

    /**
     * As in every route here, the NavBackStackEntry and any route arguments it carries are
     * ignored, so AppsScreen gets nothing from navigation.
     */
    internal val appsRoute: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        AppsScreen()
    }
}
