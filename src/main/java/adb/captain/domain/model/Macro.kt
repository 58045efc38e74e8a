package adb.captain.domain.model

/** A named sequence of commands. */
data class Macro(
    val id: Long = 0,
    val name: String,
    val commands: List<String>,
    val createdAt: Long = 0L,
)
