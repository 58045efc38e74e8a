package adb.captain.domain.model

/**
 * Equality and hashing compare all four fields, so two entries differing only in autoReconnect are
 * distinct.
 */
data class SavedAdbDevice(
    val name: String,
    val host: String,
    val port: Int,
    val autoReconnect: Boolean = false
) {
    /**
     * Joins host and port with a colon, e.g. host "localhost" and port 5555 give "localhost:5555".
     */
    val endpoint: String
        get() = "$host:$port"
}
