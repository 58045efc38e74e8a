/*
 * Plain JVM checks of three rules. Saved devices survive encode then decode, and decode drops a
 * malformed line and gives an empty list for empty text. A port must be a whole number from 1 to
 * 65535, with surrounding spaces allowed. Record options map a quality name and the max-fps flag
 * to a size and a number: "native" and unknown names give no size and 8, "balanced" with max fps
 * gives 720x1280 and 12.
 */
package adb.captain.wireless

import adb.captain.data.repository.RemoteAdbRepositoryImpl
import adb.captain.domain.model.SavedAdbDevice
import adb.captain.domain.model.RecordOptions
import adb.captain.presentation.screens.wireless.parsePort
import adb.captain.service.recordOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class WirelessRulesTest {
    @Test fun savedDevicesRoundTripThroughTheRawSetting() {
        // The phone sets the fourth argument and the tv keeps its default, so equality also checks
        // that this flag survives the round trip.
        val devices = listOf(SavedAdbDevice("phone", "phone.local", 5555, true), SavedAdbDevice("tv", "tv.local", 37000))
        val raw = RemoteAdbRepositoryImpl.encode(devices)
        assertEquals(devices, RemoteAdbRepositoryImpl.decode(raw))
        assertEquals(devices, RemoteAdbRepositoryImpl.decode("$raw\nbroken|line\n"))
        assertEquals(emptyList<SavedAdbDevice>(), RemoteAdbRepositoryImpl.decode(""))
    }

    @Test fun onlyPortsInRangeAreAccepted() {
        assertEquals(5555, parsePort(" 5555 "))
        listOf("", "abc", "0", "65536", "-1", "55.5").forEach { assertNull(it, parsePort(it)) }
    }

    @Test fun recordOptionsFollowQualityAndMaxFps() {
        assertEquals(RecordOptions(null, 8), recordOptions("native", false))
        assertEquals(RecordOptions("720x1280", 12), recordOptions("balanced", true))
        assertEquals(RecordOptions("360x640", 2), recordOptions("low", false))
        assertEquals(RecordOptions(null, 8), recordOptions("unknown", false))
    }
}
