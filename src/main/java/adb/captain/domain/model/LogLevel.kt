/*
 * Lists log severities from VERBOSE to FATAL and parses their letter codes.
 */
package adb.captain.domain.model

enum class LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR, FATAL;

    companion object {
        /**
         * Case-insensitive, so 'w' gives WARN, and any other letter, such as 'X', gives INFO.
         */
        fun fromChar(c: Char): LogLevel = when (c.uppercaseChar()) {
            'V' -> VERBOSE
            'D' -> DEBUG
            'I' -> INFO
            'W' -> WARN
            'E' -> ERROR
            'F' -> FATAL
            else -> INFO
        }
    }
}
