package adb.captain

import android.content.pm.PackageManager
import android.os.Parcel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import moe.shizuku.server.IShizukuService
import rikka.shizuku.Shizuku
import rikka.shizuku.ShizukuRemoteProcess

/**
 * The app's door to Shizuku: tracks whether the Shizuku server's binder is alive and runs shell
 * commands as the shell user through it.
 */
object ShizukuManager {

    private val _running = MutableStateFlow(false)

    /** True while Shizuku's binder is alive. */
    val running: StateFlow<Boolean> = _running.asStateFlow()

    /** Listens for Shizuku's binder; Shizuku's provider hands it over when the Shizuku app runs. */
    fun init() {
        Shizuku.addBinderReceivedListenerSticky { _running.value = Shizuku.pingBinder() }
        Shizuku.addBinderDeadListener { _running.value = false }
    }

    fun hasPermission(): Boolean =
        Shizuku.pingBinder() && Shizuku.checkSelfPermission() == PackageManager.PERMISSION_GRANTED

    /**
     * Starts `sh -c command` through Shizuku. Shizuku.newProcess is private in API 13, so the
     * process comes from the server interface and the public Parcelable CREATOR.
     */
    fun newProcess(command: String): ShizukuRemoteProcess {
        val binder = Shizuku.getBinder() ?: throw IllegalStateException("Shizuku is not running")
        val remote = IShizukuService.Stub.asInterface(binder).newProcess(arrayOf("sh", "-c", command), null, null)
        val parcel = Parcel.obtain()
        try {
            parcel.writeStrongBinder(remote.asBinder())
            parcel.setDataPosition(0)
            return ShizukuRemoteProcess.CREATOR.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }
}
