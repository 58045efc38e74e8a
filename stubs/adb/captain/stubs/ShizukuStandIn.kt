/*
 * STAND-IN for the Shizuku server (a privileged host program on the phone). Not the real server:
 * a binder implementing Shizuku's server interface whose newProcess runs the command with this
 * machine's `sh`, the device stand-in's commands (stubs/device/bin) first on PATH and the
 * device's paths (/sdcard, /data/local/tmp) moved into the stand-in device's folder.
 */
package adb.captain.stubs

import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.os.ParcelFileDescriptor
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.nio.file.Files
import java.util.concurrent.TimeUnit
import moe.shizuku.server.IRemoteProcess
import moe.shizuku.server.IShizukuApplication
import moe.shizuku.server.IShizukuService
import moe.shizuku.server.IShizukuServiceConnection
import org.robolectric.Shadows.shadowOf
import rikka.shizuku.Shizuku

class ShizukuStandIn(private val device: DeviceStandIn) : IShizukuService.Stub() {

    /** Hands this server to the app as Shizuku's provider does, and lets the listeners run. */
    fun connect(): ShizukuStandIn {
        device.syncPackages()
        Shizuku.onBinderReceived(this, "adb.captain")
        shadowOf(Looper.getMainLooper()).idle()
        return this
    }

    /** Before each command the package manager takes the packages the last one left. */
    override fun newProcess(cmd: Array<String>, env: Array<String>?, dir: String?): IRemoteProcess {
        device.syncPackages()
        val pb = ProcessBuilder(cmd.map(device::onDevice))
        pb.environment()["PATH"] = device.bin.path + ":" + System.getenv("PATH")
        pb.environment()["DEVICE_ROOT"] = device.root.path
        env?.forEach { kv -> kv.split("=", limit = 2).let { pb.environment()[it[0]] = it.getOrElse(1) { "" } } }
        pb.directory(File(dir?.let(device::onDevice) ?: device.root.path))
        return RemoteProcess(pb.start())
    }

    override fun getVersion() = 13
    override fun getUid() = 2000
    override fun checkPermission(permission: String?) = 0
    override fun getSELinuxContext() = "u:r:shell:s0"
    override fun getSystemProperty(name: String?, defaultValue: String?) = defaultValue
    override fun setSystemProperty(name: String?, value: String?) {}
    override fun addUserService(conn: IShizukuServiceConnection?, args: Bundle?) = -1
    override fun removeUserService(conn: IShizukuServiceConnection?, args: Bundle?) = -1
    override fun requestPermission(requestCode: Int) {}
    override fun checkSelfPermission() = true
    override fun shouldShowRequestPermissionRationale() = false
    override fun attachApplication(application: IShizukuApplication, args: Bundle?) {
        application.bindApplication(Bundle().apply {
            putInt("shizuku:attach-reply-uid", 2000)
            putInt("shizuku:attach-reply-version", 13)
            putInt("shizuku:attach-reply-patch-version", 5)
            putString("shizuku:attach-reply-secontext", "u:r:shell:s0")
            putBoolean("shizuku:attach-reply-permission-granted", true)
            putBoolean("shizuku:attach-reply-should-show-request-permission-rationale", false)
        })
    }
    override fun exit() {}
    override fun attachUserService(binder: IBinder?, options: Bundle?) {}
    override fun dispatchPackageChanged(intent: Intent?) {}
    override fun isHidden(uid: Int) = false
    override fun dispatchPermissionConfirmationResult(requestUid: Int, requestPid: Int, requestCode: Int, data: Bundle?) {}
    override fun getFlagsForUid(uid: Int, mask: Int) = 0
    override fun updateFlagsForUid(uid: Int, mask: Int, value: Int) {}
}

/**
 * The process's streams go through named pipes: Robolectric's ParcelFileDescriptor.createPipe()
 * is a file, but open() on a FIFO gives a real blocking pipe end.
 */
private class RemoteProcess(val process: Process) : IRemoteProcess.Stub() {
    private val inOpened = java.util.concurrent.CountDownLatch(1)
    private val dir = Files.createTempDirectory("standin-process").toFile()
    private val outFifo = fifo("out")
    private val errFifo = fifo("err")
    private val inFifo = fifo("in")

    init {
        pump { FileOutputStream(outFifo).use { copy(process.inputStream, it) } }
        pump { FileOutputStream(errFifo).use { copy(process.errorStream, it) } }
        pump { FileInputStream(inFifo).use { i -> inOpened.countDown(); process.outputStream.use { copy(i, it) } } }
    }

    private fun fifo(name: String): File = File(dir, name).also {
        check(ProcessBuilder("mkfifo", it.path).start().waitFor() == 0) { "mkfifo failed" }
    }
    private fun pump(body: () -> Unit) = Thread({ runCatching(body) }, "standin-pump").apply { isDaemon = true; start() }
    private fun copy(i: InputStream, o: OutputStream) {
        val buf = ByteArray(8192)
        while (true) { val n = i.read(buf); if (n < 0) break; o.write(buf, 0, n); o.flush() }
    }

    // Robolectric's open() does not wait for a reader: bytes written before the pump opens would be lost.
    override fun getOutputStream(): ParcelFileDescriptor =
        ParcelFileDescriptor.open(inFifo, ParcelFileDescriptor.MODE_WRITE_ONLY).also { inOpened.await(5, TimeUnit.SECONDS) }
    override fun getInputStream(): ParcelFileDescriptor = ParcelFileDescriptor.open(outFifo, ParcelFileDescriptor.MODE_READ_ONLY)
    override fun getErrorStream(): ParcelFileDescriptor = ParcelFileDescriptor.open(errFifo, ParcelFileDescriptor.MODE_READ_ONLY)
    override fun waitFor(): Int = process.waitFor()
    override fun exitValue(): Int = process.exitValue()
    override fun destroy() {
        val kids = process.descendants().toList()   // collected first: once sh dies they are reparented
        process.destroyForcibly()                   // parent first, else a killed child lets a loop run on
        kids.forEach { it.destroyForcibly() }
    }
    override fun alive(): Boolean = process.isAlive
    override fun waitForTimeout(timeout: Long, unit: String): Boolean = process.waitFor(timeout, TimeUnit.valueOf(unit))
}
