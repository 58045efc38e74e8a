package adb.captain.service

import adb.captain.domain.repository.SettingsRepository
import adb.captain.domain.usecase.SideloadUseCase
import android.content.Intent
import android.os.IBinder
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

// SKELETON: placeholder until its issue lands; replace this whole file.
@AndroidEntryPoint(android.app.Service::class)
class OverlayService : Hilt_OverlayService() {
    @Inject lateinit var useCase: SideloadUseCase
    @Inject lateinit var settings: SettingsRepository

    override fun onBind(intent: Intent?): IBinder? = null
}
