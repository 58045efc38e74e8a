package adb.captain.wireless

import adb.captain.ipc.ExecutionService
import adb.captain.stubs.DeviceStandIn
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Another component sends a command to the bound ExecutionService and gets the device's answer. */
@RunWith(RobolectricTestRunner::class)
class ExecutionServiceTest {
    @Test fun aCommandComesBackWithTheDevicesOutput() {
        DeviceStandIn.connected()
        val service = Messenger(Robolectric.buildService(ExecutionService::class.java).create().get().onBind(Intent()))
        var reply: Message? = null
        // Copies the message because Android recycles the original once handleMessage returns.
        val replies = Messenger(Handler(Looper.getMainLooper()) { reply = Message.obtain(it); true })
        service.send(Message.obtain(null, 7).apply {
            data = Bundle().apply { putString(ExecutionService.KEY_COMMAND, "getprop ro.product.model") }
            replyTo = replies
        })
        idleUntil { reply != null }
        assertEquals(7, reply!!.what)
        assertEquals("Pixel Stand-in", reply!!.data.getString(ExecutionService.KEY_OUTPUT)!!.trim())
    }
}
