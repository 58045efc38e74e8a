/*
 * Application class that initializes Shizuku at process start, then starts a background reconnect
 * through the injected remote ADB repository.
 */
package adb.captain

import adb.captain.domain.repository.RemoteAdbRepository
import android.app.Application
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@HiltAndroidApp(Application::class)
class CommanderApp : Hilt_CommanderApp() {

    @Inject lateinit var remoteAdbRepository: RemoteAdbRepository

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the scope, and the Default
     * dispatcher keeps the reconnect off the main thread.
     */
    private val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    override fun onCreate() {
        // This call must come first because Hilt injects remoteAdbRepository here, so reading the
        // lateinit field earlier would throw.
        super.onCreate()
        
        // Initialize Shizuku
        ShizukuManager.init()

        applicationScope.launch {
            // Auto-reconnect; failures are ignored
            runCatching { remoteAdbRepository.autoReconnect() }
        }
    }
}
