/*
 * Runs a foreground service that places a vertical column of buttons at the end edge over other
 * apps and drives screenshots, screen recording and sharing through SideloadUseCase. onCreate
 * first enters the foreground and then checks the overlay permission. Without the permission it
 * stops; otherwise it adds the panel and sets the shared running flag, which onDestroy clears
 * after cancelling the scope and removing the panel. Button handlers run as coroutines on the main
 * thread, and the recording flag, the record button's look and the last capture are plain fields
 * that only those handlers change.
 */
package adb.captain.service

import adb.captain.R
import adb.captain.domain.model.RecordOptions
import adb.captain.domain.model.SavedMedia
import adb.captain.domain.repository.SettingsRepository
import adb.captain.domain.usecase.SideloadUseCase
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.view.Gravity
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** screenrecord's options for the record quality setting; max fps doubles the bit rate for the extra frames. */
internal fun recordOptions(quality: String, maxFps: Boolean): RecordOptions {
    // Known quality names map to a fixed size and a base Mbps value. Any other value gives a null
    // size and 8.
    val (size, mbps) = when (quality) {
        "balanced" -> "720x1280" to 6
        "compact" -> "540x960" to 4
        "low" -> "360x640" to 2
        else -> null to 8
    }
    // For example, compact with maxFps gives 540x960 at 8, while an unknown quality with maxFps
    // gives a null size at 16.
    return RecordOptions(size, if (maxFps) mbps * 2 else mbps)
}

/** Floating capture buttons over other apps: screenshot, record start / stop, share, collapse, close. */
@AndroidEntryPoint(android.app.Service::class)
class OverlayService : Hilt_OverlayService() {
    @Inject lateinit var useCase: SideloadUseCase
    @Inject lateinit var settings: SettingsRepository

    /**
     * SupervisorJob keeps one failing button action from cancelling the others. Dispatchers.Main
     * lets the actions touch views directly.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private lateinit var windowManager: WindowManager
    /**
     * The panel stays null when onCreate stops early, and onDestroy removes it only when it was
     * added.
     */
    private var panel: LinearLayout? = null
    private lateinit var recordButton: Button
    private var recording = false
    /**
     * Holds the latest successful screenshot or recording from this service instance. A failed
     * recording leaves it unchanged.
     */
    private var lastCapture: SavedMedia? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // Entering the foreground comes before the permission check, so a service started with
        // startForegroundService calls startForeground even when it stops straight away.
        startInForeground()
        if (!Settings.canDrawOverlays(this)) {
            toast(R.string.overlay_start_failed)
            stopSelf()
            return
        }
        // windowManager is set only on the path that adds the panel. onDestroy uses it only when
        // the panel is non-null, which keeps that access valid.
        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        showPanel()
        // The flag turns true only after the panel is on screen.
        _running.value = true
    }

    override fun onDestroy() {
        scope.cancel()
        panel?.let { windowManager.removeView(it) }
        _running.value = false
        super.onDestroy()
    }

    private fun startInForeground() {
        val channel = "overlay"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                NotificationChannel(channel, getString(R.string.overlay_notification_channel), NotificationManager.IMPORTANCE_LOW),
            )
        }
        val notification = NotificationCompat.Builder(this, channel)
            .setSmallIcon(R.drawable.ic_camera)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.overlay_notification))
            .setOngoing(true)
            .build()
        // API 34 and later need a foreground service type, so special use is passed there and 0 on
        // earlier versions.
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE else 0
        ServiceCompat.startForeground(this, 1, notification, type)
    }

    private fun showPanel() {
        val shot = button(R.drawable.ic_camera, R.string.overlay_shot) { shot() }
        recordButton = button(R.drawable.ic_videocam, R.string.overlay_record) { toggleRecording() }
        val share = button(R.drawable.ic_share, R.string.overlay_share) { share() }
        // Close first stops a running recording and waits for it to finish, then stops the
        // service. stopSelf leads to onDestroy, which cancels the scope.
        val close = button(R.drawable.ic_close, R.string.overlay_close) { scope.launch { if (recording) finishRecording(); stopSelf() } }
        val collapsible = listOf(shot, recordButton, share, close)
        // The toggle itself stays visible and flips each of the other four buttons. Since they all
        // start visible, they hide and show together.
        val toggle = button(R.drawable.ic_toggle, R.string.overlay_toggle) { collapsible.forEach { it.isVisible = !it.isVisible } }
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE
        }
        // FLAG_NOT_FOCUSABLE leaves key input and focus with the app underneath. The window wraps
        // its buttons and is centred vertically at the end edge.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT,
        ).apply { gravity = Gravity.END or Gravity.CENTER_VERTICAL }
        // The toggle comes first, so it stays at the top when the panel collapses.
        panel = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            (listOf(toggle) + collapsible).forEach(::addView)
        }
        windowManager.addView(panel, params)
    }

    private fun button(icon: Int, description: Int, onClick: () -> Unit) = Button(this).apply {
        show(icon, description)
        setOnClickListener { onClick() }
    }

    /** The button's shape and, beside it, its word. */
    private fun Button.show(icon: Int, word: Int) {
        // The icon goes at the start edge, and the other three drawable slots stay empty.
        setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
        setText(word)
    }

    /** The overlay hides itself while the screen is captured. */
    private fun shot() = scope.launch {
        // isInvisible keeps the panel's size and position while it is hidden. The panel is shown
        // again whether or not the capture succeeds.
        panel?.isInvisible = true
        val saved = useCase.takeScreenshot()
        panel?.isInvisible = false
        if (saved == null) return@launch toast(R.string.capture_failed)
        lastCapture = saved
        // Only this method stores that URI, so share's fallback always points to a screenshot.
        settings.setLastScreenshotUri(saved.uri.toString())
        toast(R.string.overlay_shot_done)
    }

    private fun toggleRecording() = scope.launch {
        // A press while recording stops the recording. Otherwise the quality options are read once
        // from the current settings.
        if (recording) return@launch finishRecording()
        useCase.startRecording(recordOptions(settings.recordQuality.first(), settings.recordMaxFps.first()))
        recording = true
        recordButton.show(R.drawable.ic_stop, R.string.overlay_stop)
    }

    private suspend fun finishRecording() {
        // The flag and the button are reset before stopRecording suspends, so the panel shows idle
        // while the file is being saved.
        recording = false
        recordButton.show(R.drawable.ic_videocam, R.string.overlay_record)
        val saved = useCase.stopRecording()
        if (saved != null) lastCapture = saved
        toast(if (saved != null) R.string.overlay_record_done else R.string.overlay_record_failed)
    }

    /** The capture of this session, else the last screenshot the app stored. */
    private fun share() = scope.launch {
        // The URI comes from this session's capture first, then from the stored URI if that is not
        // blank. When both are missing, a toast appears and nothing is shared.
        val uri = lastCapture?.uri ?: settings.lastScreenshotUri.first().takeIf { it.isNotBlank() }?.toUri()
            ?: return@launch toast(R.string.overlay_share_none)
        val send = Intent(Intent.ACTION_SEND)
            .setType(lastCapture?.mimeType ?: "image/png")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The chooser is started from a service and not an activity, so it needs
        // FLAG_ACTIVITY_NEW_TASK.
        startActivity(Intent.createChooser(send, getString(R.string.overlay_share)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private fun toast(text: Int) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

    companion object {
        // The flag lives in the companion object, so it is shared by the whole process and can be
        // read without a service instance.
        private val _running = MutableStateFlow(false)

        /** True while the overlay is shown. */
        val running: StateFlow<Boolean> = _running.asStateFlow()

        // Starts the service as a foreground service, which onCreate honours by calling
        // startInForeground first.
        fun start(context: Context) = ContextCompat.startForegroundService(context, Intent(context, OverlayService::class.java))
        fun stop(context: Context) = context.stopService(Intent(context, OverlayService::class.java))
    }
}
