/*
 * Checks FilesUseCase, SideloadUseCase and AdbRepositoryImpl directly, without the UI. It covers
 * parsing of ls output, listing and delete results against a DeviceStandIn, and how commands that
 * outlive their timeout end.
 */
package adb.captain.files

import adb.captain.data.repository.AdbRepositoryImpl
import adb.captain.domain.model.FileEntry
import adb.captain.domain.usecase.FilesUseCase
import adb.captain.domain.usecase.SideloadUseCase
import adb.captain.stubs.DeviceStandIn
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FilesRulesTest {
    @Test fun parsesToyboxAndGnuListings() {
        val out = """
            total 24
            drwxrwx--x 4 root sdcard_rw 4096 2024-01-15 10:30 .
            drwxrwx--x 2 u0_a1 sdcard_rw 3452 2024-01-15 10:31 My Music
            lrwxrwxrwx 1 root root 21 2024-01-15 10:30 link to -> /storage/self/primary
            -rw-r--r--. 1 root root 5 Dec  7 20:15 gnu file.txt
            -rw-r--r-- 1 root root 7 Jan 15  2023 old
        """.trimIndent()
        // The expected list shows the parse rules. The "total" and "." lines are dropped, and a
        // symlink keeps only the name before " -> " and is not a directory. The trailing "." on
        // GNU permissions is accepted, runs of spaces in dates collapse to one, and each path is
        // the given parent plus the name.
        assertEquals(listOf(
            FileEntry("My Music", "/sdcard/My Music", true, 3452, "2024-01-15 10:31"),
            FileEntry("link to", "/sdcard/link to", false, 21, "2024-01-15 10:30"),
            FileEntry("gnu file.txt", "/sdcard/gnu file.txt", false, 5, "Dec 7 20:15"),
            FileEntry("old", "/sdcard/old", false, 7, "Jan 15 2023"),
        ), FilesUseCase.parseLs("/sdcard/", out))
    }

    @Test fun sortsDirectoriesFirstAndReportsShellFailures() = runBlocking {
        val device = DeviceStandIn.connected()
        listOf("zed", "Beta").forEach { device.file("sdcard/$it").mkdirs() }
        listOf("alpha.txt", "it's.txt").forEach { device.file("sdcard/$it").writeText("x") }
        val adb = AdbRepositoryImpl(ApplicationProvider.getApplicationContext())
        val files = FilesUseCase(adb)
        // Beta and zed come first as directories, then the files; Beta before zed again shows that
        // names compare ignoring case.
        assertEquals(listOf("Beta", "zed", "alpha.txt", "it's.txt"), files.listDirectory("/sdcard").getOrThrow().map { it.name })
        // Listing a file path returns that single file with its full path.
        files.listDirectory("/sdcard/alpha.txt").getOrThrow().single().let { assertEquals("alpha.txt" to "/sdcard/alpha.txt", it.name to it.path) }
        // Failures come back as a failed Result whose message starts with "Error: ls:".
        assertTrue(files.listDirectory("/sdcard/none").exceptionOrNull()!!.message!!.startsWith("Error: ls:"))
        assertTrue(files.delete("/sdcard/none")!!.contains("No such file"))
        // delete returns null on success and the shell's error text otherwise; the apostrophe
        // checks that the path reaches the shell intact.
        assertEquals(null, files.delete("/sdcard/it's.txt"))
        // Installing a file that is not an APK returns the package manager's parse failure as
        // text.
        assertTrue(SideloadUseCase(adb).installFromDevice("/sdcard/alpha.txt").contains("INSTALL_PARSE_FAILED_NOT_APK"))
    }

    @Test fun commandsPastTheirTimeoutAreEndedThen() = runBlocking {
        DeviceStandIn.connected()
        val adb = AdbRepositoryImpl(ApplicationProvider.getApplicationContext())
        val start = System.currentTimeMillis()
        // With a timeout argument of 1, executeCommand returns "Error: Timeout" and
        // readProcessBytes returns null instead of the output.
        assertEquals("Error: Timeout", adb.executeCommand("sleep 20", 1))
        assertEquals(null, adb.readProcessBytes("sleep 20", 1))
        // Both calls together must finish in under 10 seconds, well short of one 20-second sleep,
        // so each process is ended rather than waited out.
        assertTrue(System.currentTimeMillis() - start < 10_000)
    }
}
