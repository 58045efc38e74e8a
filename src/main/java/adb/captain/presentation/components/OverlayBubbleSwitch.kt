/*
 * Switch that mirrors OverlayService.running instead of holding its own checked state. The switch
 * therefore changes only when the service reports that it started or stopped. Turning it on starts
 * the service if the app may draw over other apps. Otherwise it opens this app's
 * overlay-permission settings and re-checks the permission on return, starting the service only if
 * the permission was granted. Turning it off stops the service.
 */
package adb.captain.presentation.components

import adb.captain.R
import adb.captain.service.OverlayService
import android.content.Intent
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.net.toUri

/** Shows or hides the floating capture buttons, asking first for the permission to draw over other apps. */
@Composable
fun OverlayBubbleSwitch(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val running by OverlayService.running.collectAsState()
    // The result code is ignored. Only the permission state checked after returning decides
    // whether to start.
    val askPermission = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (Settings.canDrawOverlays(context)) OverlayService.start(context)
    }
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        Text(stringResource(R.string.overlay_bubble), Modifier.weight(1f))
        // If the user leaves settings without granting the permission, running stays false and the
        // switch stays off.
        Switch(running, onCheckedChange = { on ->
            when {
                !on -> OverlayService.stop(context)
                Settings.canDrawOverlays(context) -> OverlayService.start(context)
                else -> askPermission.launch(
                    Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, "package:${context.packageName}".toUri()),
                )
            }
        })
    }
}
