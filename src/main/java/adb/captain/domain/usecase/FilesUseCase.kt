package adb.captain.domain.usecase

import adb.captain.data.repository.DirectoryFirstComparator
import adb.captain.data.repository.ThenByNameComparator
import adb.captain.domain.model.FileEntry
import adb.captain.domain.repository.AdbRepository
import javax.inject.Inject

/** Browses and changes the device's files with `ls`, `mkdir` and `rm` in the shell. */
class FilesUseCase @Inject constructor(
    private val repository: AdbRepository,
) {
    /**
     * The entries of [dir], directories first, then by name; fails with the shell's error. -H
     * follows a symlinked directory named here (such as /sdcard); a file lists its own entry.
     */
    suspend fun listDirectory(dir: String): Result<List<FileEntry>> {
        val out = repository.executeCommand("ls -laH ${shellQuote(dir)}")
        if (isError(out)) return Result.failure(IllegalStateException(out.trim()))
        return Result.success(parseLs(dir, out).sortedWith(ThenByNameComparator(DirectoryFirstComparator())))
    }

    /** Null when done, else the shell's error. */
    suspend fun createDirectory(path: String): String? = run("mkdir -p ${shellQuote(path)}")

    suspend fun delete(path: String): String? = run("rm -r ${shellQuote(path)}")

    private suspend fun run(command: String): String? =
        repository.executeCommand(command).trim().takeIf(::isError)

    private fun isError(out: String) = out.startsWith("Error:") || out.startsWith("Exception:")

    companion object {
        // Type and mode, links, owner, group, size, then toybox's "2024-01-15 10:30" or GNU's
        // "Jan 15 10:30" / "Jan 15  2023", then the name (with " -> target" for a symlink).
        private val LS_LINE = Regex(
            """^([-dlcbps])\S{9}\S?\s+\d+\s+\S+\s+\S+\s+(\d+)\s+(\d{4}-\d\d-\d\d \d\d:\d\d|[A-Za-z]{3}\s+\d{1,2}\s+(?:\d\d:\d\d|\d{4})) (.+)$"""
        )

        /**
         * Parses `ls -la` output of [dir]; "." and ".." and lines it cannot read are left out. A
         * name with a slash is [dir] itself, a file listed by its path.
         */
        fun parseLs(dir: String, output: String): List<FileEntry> = output.lines().mapNotNull { line ->
            val m = LS_LINE.find(line) ?: return@mapNotNull null
            val (type, size, date, rest) = m.destructured
            val name = if (type == "l") rest.substringBefore(" -> ") else rest
            if (name == "." || name == "..") return@mapNotNull null
            val path = if ('/' in name) dir else dir.trimEnd('/') + "/" + name
            FileEntry(name.substringAfterLast('/'), path, type == "d", size.toLong(), date.replace(Regex("\\s+"), " "))
        }

        fun shellQuote(s: String) = "'" + s.replace("'", "'\\''") + "'"
    }
}
