package adb.captain.domain.repository

data class ProcessInfo(
    val pid: Int,
    val name: String,
    val cpuUsage: Float,
    val memoryUsage: Long,
    val state: String,
    val ppid: Int = 0,
    val user: String = "",
    val virtualMemory: Long = 0,
    val cmdline: String = ""
) {
    /**
     * The package name this process can be stopped by, or null when it can't be stopped.
     * The name is passed over when it has no dot or ends with ")"; the first token of the
     * cmdline is used then.
     */
    fun getStoppablePackage(): String? {
        // The usual case: the name already looks like a package
        val byName = name.takeIf { it.contains('.') && !it.endsWith(")") }
        // A dotted name wins. Otherwise cmdline "process:app.x --y" yields "app.x"; an empty
        // cmdline gives null, since it has no dot.
        if (byName != null) return byName

        // Otherwise: the cmdline's first token, if it looks like a package
        return cmdline.trim()
            .removePrefix("process:")
            .split(' ')
            .firstOrNull()
            ?.takeIf { candidate -> candidate.contains('.') }
    }
}
