/*
 * Turns a per-device key lambda into an index lookup; out-of-range indexes throw.
 */
package adb.captain.presentation.screens.devices

import adb.captain.domain.model.Device

class DevicesScreenKeyWrapper(
    private val key: (Device) -> Any,
    private val items: List<Device>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
