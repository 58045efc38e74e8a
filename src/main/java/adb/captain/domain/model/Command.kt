/*
 * Records a command's text, success flag and output; timestamp defaults to creation time.
 */
package adb.captain.domain.model

import java.util.Date

data class Command(
    val id: Long = 0,
    val text: String,
    val timestamp: Date = Date(),
    val isSuccess: Boolean = true,
    val output: String = ""
)
