/*
 * STAND-IN for a remote device's adbd (wireless debugging). Not adbd: it listens on 127.0.0.1 at
 * ports the system picks, speaks the ADB wire protocol as far as dadb needs (no auth), runs shell
 * streams through the device stand-in, and has a plain pairing port: the stand-in pairing client
 * sends the code as one line and gets "OK" or "FAIL" back.
 */
package adb.captain.stubs

import java.io.Closeable
import java.io.DataInputStream
import java.io.EOFException
import java.io.InputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

class AdbdStandIn(private val device: DeviceStandIn, private val pairingCode: String = "123456") : Closeable {
    private val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    private val pairing = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    val host: String = server.inetAddress.hostAddress
    val port: Int get() = server.localPort
    val pairingPort: Int get() = pairing.localPort

    init {
        accept(server) { Connection(it).run() }
        accept(pairing) { s ->
            s.use { val ok = it.getInputStream().bufferedReader().readLine() == pairingCode; it.getOutputStream().write(if (ok) OK else FAIL) }
        }
    }

    private fun accept(socket: ServerSocket, handle: (Socket) -> Unit) = thread(isDaemon = true) {
        while (!socket.isClosed) {
            val s = runCatching { socket.accept() }.getOrNull() ?: break
            thread(isDaemon = true) { runCatching { handle(s) } }
        }
    }

    override fun close() { server.close(); pairing.close() }

    private inner class Connection(private val sock: Socket) {
        private val inp = DataInputStream(sock.getInputStream().buffered())
        private val out = sock.getOutputStream()
        private val nextId = AtomicInteger(1)
        private val streams = ConcurrentHashMap<Int, Process>()

        fun send(cmd: Int, a0: Int, a1: Int, data: ByteArray = ByteArray(0)) = synchronized(out) {
            val h = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN)
            h.putInt(cmd).putInt(a0).putInt(a1).putInt(data.size).putInt(data.sumOf { it.toInt() and 0xff }).putInt(cmd.inv())
            out.write(h.array()); out.write(data); out.flush()
        }

        private fun readInt(): Int = Integer.reverseBytes(inp.readInt())

        fun run() = sock.use {
            while (true) {
                val cmd = try { readInt() } catch (e: EOFException) { return }
                // The checksum and magic fields are read and thrown away, so a header whose magic
                // does not match its command is still accepted, unlike adbd, which rejects such a
                // packet.
                val a0 = readInt(); val a1 = readInt(); val len = readInt(); readInt(); readInt()
                val data = ByteArray(len).also { inp.readFully(it) }
                when (cmd) {
                    A_CNXN -> send(A_CNXN, 0x01000001, 256 * 1024, "device::features=shell_v2,cmd\u0000".toByteArray())
                    A_OPEN -> open(a0, String(data).trimEnd('\u0000'))
                    A_WRTE -> { send(A_OKAY, a1, a0); stdin(a1, data) }
                    A_CLSE -> streams.remove(a1)?.let { p -> p.descendants().forEach { it.destroyForcibly() }; p.destroyForcibly() }
                }
            }
        }

        /** `shell,v2,raw:cmd` (dadb's form) or `shell:cmd`, run by the device stand-in's shell. */
        private fun open(remote: Int, service: String) {
            val v2 = service.startsWith("shell,v2")
            // Only shell services are served and anything else is closed at once, unlike adbd,
            // which also offers services such as sync, reboot and tcpip.
            if (!v2 && !service.startsWith("shell:")) { send(A_CLSE, 0, remote); return }
            val pb = ProcessBuilder("sh", "-c", device.onDevice(service.substringAfter(':'))).directory(device.root)
            pb.environment()["PATH"] = device.bin.path + ":" + System.getenv("PATH")
            pb.environment()["DEVICE_ROOT"] = device.root.path
            val p = pb.start()
            val local = nextId.getAndIncrement()
            streams[local] = p
            send(A_OKAY, local, remote)
            fun pump(i: InputStream, id: Int) = thread(isDaemon = true) {
                val buf = ByteArray(16 * 1024)
                while (true) {
                    val n = i.read(buf); if (n < 0) break
                    send(A_WRTE, local, remote, if (v2) packet(id, buf.copyOf(n)) else buf.copyOf(n))
                }
            }
            thread(isDaemon = true) {
                listOf(pump(p.inputStream, 1), pump(p.errorStream, 2)).forEach { it.join() }
                val code = p.waitFor()
                if (v2) send(A_WRTE, local, remote, packet(3, byteArrayOf(code.toByte())))
                streams.remove(local)
                send(A_CLSE, local, remote)
            }
        }

        /** Shell v2 frames from the client: id 0 stdin, 4 close stdin. */
        private fun stdin(local: Int, data: ByteArray) {
            val p = streams[local] ?: return
            var off = 0
            while (off + 5 <= data.size) {
                val id = data[off].toInt(); val n = ByteBuffer.wrap(data, off + 1, 4).order(ByteOrder.LITTLE_ENDIAN).int
                val payload = data.copyOfRange(off + 5, off + 5 + n); off += 5 + n
                when (id) {
                    0 -> p.outputStream.run { write(payload); flush() }
                    4 -> p.outputStream.close()
                }
            }
        }

        private fun packet(id: Int, payload: ByteArray): ByteArray =
            ByteBuffer.allocate(5 + payload.size).order(ByteOrder.LITTLE_ENDIAN).put(id.toByte()).putInt(payload.size).put(payload).array()
    }

    private companion object {
        const val A_CNXN = 0x4e584e43; const val A_OPEN = 0x4e45504f; const val A_OKAY = 0x59414b4f
        const val A_CLSE = 0x45534c43; const val A_WRTE = 0x45545257
        val OK = "OK\n".toByteArray(); val FAIL = "FAIL\n".toByteArray()
    }
}
