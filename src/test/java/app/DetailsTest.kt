/*
 * Exercises the details screen's download path from end to end. It covers the mod's text and files
 * dialog, and the permission request when storage access is denied. It also covers a failed
 * download that restores the Download button and leaves no file or registry entry, and a stalled
 * download that is stopped by leaving the screen. Because the transfer runs on the download pool,
 * each test polls with waitUntil while the main looper processes the results.
 */
package app

import android.Manifest
import android.view.View
import androidx.navigation.fragment.findNavController
import app.launch.AppState
import com.mileria.hogarlain.view.catalog.FragmentCatalog
import com.mileria.hogarlain.view.files.DialogFiles
import downloads.DownloadRegistry
import host.AppTest
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread
import minesoft.gunmods.R
import model.PackFile
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class DetailsTest : AppTest() {
    @Test
    fun showsTheModAndDownloadsTheChosenFile() {
        val details = openDetails(1)
        assertEquals("AK-47 Pack", details.textViewModTitle.text.toString())
        assertEquals("Adds an AK-47 to the game.", details.htmlTextViewDescription.text.trim().toString())
        // With read access granted, the install button opens the files dialog instead of asking
        // for permissions.
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        details.buttonInstall.performClick()
        idle()
        val dialog = screen() as DialogFiles
        assertEquals(listOf("AK-47", "AK-47 HD", "Confirm"), texts(dialog.requireView()))
        // Pressing Confirm before a file is chosen does not close the dialog.
        view<View>(R.id.buttonConfirm).performClick()
        idle()
        assertSame(dialog, screen())
        dialog.recyclerViewFiles.getChildAt(1).performClick()
        idle()
        assertTrue(dialog.recyclerViewFiles.getChildAt(1).isSelected)
        view<View>(R.id.buttonConfirm).performClick()
        idle()
        assertSame(details, screen())
        waitUntil { details.buttonInstall.isShown }
        assertEquals("Unpack", details.buttonInstall.text)
        // The saved file is named after the last segment of the file's path and holds the same
        // bytes the server sends.
        assertArrayEquals(File("stubs/wordpress/files/ak47-hd.mcpack").readBytes(), File(AppState.packDir, "ak47-hd.mcpack").readBytes())
    }

    @Test
    fun deniedPermissionsAreAskedForAndXGoesBack() {
        val details = openDetails(0)
        details.buttonInstall.performClick()
        idle()
        assertSame(details, screen())
        assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        details.imageViewCancel.performClick()
        idle()
        assertTrue(screen() is FragmentCatalog)
    }

    @Test
    fun aMissingFileGivesTheDownloadButtonBack() {
        val details = openDetails(0)
        // Index 1 of the first mod is a file the server does not have, so the download fails.
        download(details, 1)
        waitUntil { details.buttonInstall.isShown }
        assertEquals("Download", details.buttonInstall.text)
        // The failure callback removed the registry entry, and Download deleted the partial file.
        assertTrue(DownloadRegistry.downloads.isEmpty())
        assertFalse(File(AppState.packDir, "pistol-old.mcpack").exists())
    }

    @Test
    fun leavingTheDetailsStopsTheDownloadAndLeavesNoFile() {
        // A server that sends the start of a file, then stalls.
        val server = ServerSocket(0)
        var client: Socket? = null
        // The header promises far more bytes than are sent, so the client's next read blocks.
        thread { client = server.accept().apply { getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 99999\r\n\r\npartial".toByteArray()) } }
        val details = openDetails(1)
        // Sets the pack directly and raises the flag that the files dialog would set, which skips
        // the dialog.
        AppState.currentPack = PackFile("Slow", "http://127.0.0.1:${server.localPort}/slow.mcpack", "slow.mcpack")
        details.findNavController().currentBackStackEntry!!.savedStateHandle["shouldDownload"] = true
        val file = File(AppState.packDir, "slow.mcpack")
        // Waits until the first chunk is written, so the download is known to be mid-transfer.
        waitUntil { file.length() > 0 }
        assertTrue(details.progressBarInstall.isShown)
        val download = DownloadRegistry.downloads.values.single()
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(DownloadRegistry.downloads.isEmpty())
        // Right after leaving the screen, the state is 5 and the entry is gone, without waiting
        // for the download thread.
        assertEquals(5, download.state)
        // The file is removed even though the download thread may still be blocked in its read.
        waitUntil { !file.exists() }
        // Closing the socket ends the blocked read. The thread then takes the stopped path, which
        // deletes again and reports nothing.
        client!!.close()
        server.close()
        Thread.sleep(200)
        idle()
        // After the thread has ended, the file is still absent and no failure callback has moved
        // the screen.
        assertFalse(file.exists())
        assertTrue(screen() is FragmentCatalog)
    }
}
