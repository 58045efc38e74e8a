/*
 * Bound service that runs shell commands for clients through a Messenger whose handler runs on the
 * main looper. Each request that carries a command and a replyTo launches a coroutine in the
 * service scope. That coroutine runs the command through AdbRepository and sends the output back
 * with the request's what. The repository is injected by the base class's onCreate. Cancelling the
 * scope in onDestroy abandons commands still running, and their clients get no reply.
 */
package adb.captain.ipc

import adb.captain.domain.repository.AdbRepository
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Runs shell commands for other components: a message whose data holds [KEY_COMMAND] is answered
 * on its replyTo with the command's output under [KEY_OUTPUT] and the same `what`.
 */
@AndroidEntryPoint(android.app.Service::class)
class ExecutionService : Hilt_ExecutionService() {
    @Inject lateinit var repository: AdbRepository

    /**
     * SupervisorJob keeps one failing command from cancelling the other commands running in the
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * The callback returns true for every message. Messages missing a command or a replyTo are
     * dropped without any reply.
     */
    private val messenger = Messenger(Handler(Looper.getMainLooper()) { msg ->
        val command = msg.data.getString(KEY_COMMAND)
        // replyTo and what are copied out before launching because the Looper recycles the Message
        // after the handler returns.
        val replyTo = msg.replyTo
        val what = msg.what
        if (command != null && replyTo != null) scope.launch {
            val output = repository.executeCommand(command)
            val reply = Message.obtain(null, what).apply { data = Bundle().apply { putString(KEY_OUTPUT, output) } }
            // send throws RemoteException when the client's process is gone. That failure is
            // swallowed and the reply is simply lost.
            runCatching { replyTo.send(reply) }
        }
        true
    })

    override fun onBind(intent: Intent?): IBinder = messenger.binder

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        const val KEY_COMMAND = "command"
        const val KEY_OUTPUT = "output"
    }
}
