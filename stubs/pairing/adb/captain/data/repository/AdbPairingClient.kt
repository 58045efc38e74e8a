/*
 * STAND-IN pairing client. Real wireless-debugging pairing (SPAKE2 over TLS) has no served package
 * here (dadb does not pair), so this speaks the stand-in adbd's plain pairing port: the code goes
 * out as one line, "OK" or "FAIL" comes back.
 */
package adb.captain.data.repository

import java.net.InetSocketAddress
import java.net.Socket

object AdbPairingClient {
    /** True when the device accepted [code]; throws when the port does not answer. */
    fun pair(host: String, port: Int, code: String): Boolean = Socket().use { socket ->
        socket.connect(InetSocketAddress(host, port), 5000)
        socket.soTimeout = 10_000
        socket.getOutputStream().write("$code\n".toByteArray())
        socket.getInputStream().bufferedReader().readLine() == "OK"
    }
}
