/*
 * Turns a per-device content-type lambda into an index lookup over items; out-of-range indexes
 * throw.
 */
package adb.captain.presentation.screens.devices

import adb.captain.domain.model.Device

class DevicesScreenContentTypeWrapper(
    private val contentType: (Device) -> Any?,
    private val items: List<Device>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
