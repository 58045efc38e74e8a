package adb.captain.ipc

import adb.captain.domain.repository.AdbRepository
import android.content.Intent
import android.os.IBinder
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

// SKELETON: placeholder until its issue lands; replace this whole file.
@AndroidEntryPoint(android.app.Service::class)
class ExecutionService : Hilt_ExecutionService() {
    @Inject lateinit var repository: AdbRepository

    override fun onBind(intent: Intent?): IBinder? = null
}
