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
     * Retourne le package name stoppable pour ce processus, ou null si non stoppable.
     * Le nom est ignoré s'il ne contient pas de point ou se termine par ")" ; on se replie
     * alors sur le premier token du cmdline.
     */
    fun getStoppablePackage(): String? {
        // Cas standard : le nom ressemble déjà à un package
        val byName = name.takeIf { it.contains('.') && !it.endsWith(")") }
        // A dotted name wins. Otherwise cmdline "process:app.x --y" yields "app.x"; an empty
        // cmdline gives null, since it has no dot.
        if (byName != null) return byName

        // Sinon : premier token du cmdline, s'il ressemble à un package
        return cmdline.trim()
            .removePrefix("process:")
            .split(' ')
            .firstOrNull()
            ?.takeIf { candidate -> candidate.contains('.') }
    }
}
