/*
 * Holds the logcat screen's icons and search placeholder as composable lambdas stored once on an
 * object, so every caller gets the same lambda instance instead of a new one at each use.
 */
package adb.captain.presentation.screens.logcat

import adb.captain.R
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * Reusable composable lambda constants for LogcatScreen.
 */
internal object LogcatScreenLambdas {
    /**
     * The description is read through stringResource, which only works when the lambda runs inside
     * a composition.
     */
    val jumpToBottomIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.KeyboardArrowDown, contentDescription = stringResource(R.string.logcat_jump_to_bottom))
    }

    val clearIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Delete, contentDescription = stringResource(R.string.logcat_clear))
    }

    /**
     * The placeholder text comes from a string resource, so it follows the device locale.
     */
    val searchPlaceholderText: @Composable () -> Unit = {
        Text(stringResource(R.string.logcat_search_placeholder))
    }

    /**
     * A null content description marks this icon as decorative, so accessibility services skip it.
     */
    val searchIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Search, contentDescription = null)
    }

    /**
     * The size modifier fixes the close icon at 18 dp, smaller than the default Material icon size
     * of 24 dp.
     */
    val clearFilterIcon: @Composable () -> Unit = {
        Icon(
            Icons.Filled.Close,
            contentDescription = stringResource(R.string.logcat_app_filter_clear),
            modifier = Modifier.size(18.dp),
        )
    }
}
