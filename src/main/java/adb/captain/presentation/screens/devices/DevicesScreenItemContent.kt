/*
 * Renders the device at an index as a DeviceCard whose reboot click writes its serial into shared
 * state and whose screenshot click calls the view model.
 */
package adb.captain.presentation.screens.devices

import adb.captain.domain.model.Device
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class DevicesScreenItemContent(
    private val items: List<Device>,
    private val viewModel: DevicesViewModel,
    private val showRebootDialog: MutableState<String>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val device = items[index]
        // Remembered per device, so recomposition keeps the same lambda until the item changes.
        val onRebootClick = remember(device) {
            { showRebootDialog.value = device.serial }
        }
        val onScreenshotClick = remember(viewModel, device) {
            { viewModel.takeScreenshot(device.serial) }
        }
        DeviceCard(device, onRebootClick, onScreenshotClick)
    }
}
