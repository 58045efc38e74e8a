/*
 * Remote ADB connection status: only Connected carries data, the host and port; Connecting and
 * Disconnected carry none.
 */
package adb.captain.domain.repository

sealed interface RemoteAdbState {
    data class Connected(val host: String, val port: Int) : RemoteAdbState
    data object Connecting : RemoteAdbState
    data object Disconnected : RemoteAdbState
}
