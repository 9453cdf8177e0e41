/*
 * Checks the catalog against the StubServer. It covers the list order and the fields built from
 * the JSON, and that opening a mod and coming back keeps the same list object. It also checks that
 * a stopped server ends the spinner with an empty list and that back then finishes the activity.
 */
package app

import android.view.View
import app.launch.AppState
import com.mileria.hogarlain.view.catalog.FragmentCatalog
import com.mileria.hogarlain.view.details.FragmentDetails
import host.AppTest
import minesoft.gunmods.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog

class CatalogTest : AppTest() {
    @Test
    fun listsThePostsOfModeIdsInTheirOrder() {
        val catalog = openCatalog()
        // Each row shows its title and a Download button. The order follows the server's response,
        // not the ids, as the check on 103, 101, 102 confirms.
        assertEquals(listOf("Pistol Pack", "Download", "AK-47 Pack", "Download", "Sniper Pack", "Download"), texts(catalog.requireView()))
        assertEquals(View.INVISIBLE, catalog.progressBarCatalog.visibility)
        assertEquals(listOf(103, 101, 102), AppState.modList.map { it.id })
        val ak47 = AppState.modList[1]
        assertEquals("<p>Adds an <b>AK-47</b> to the game.</p>", ak47.description)
        // Picture and file URLs point to the files folder in place of the REST path, so they are
        // derived from stub.base.
        assertEquals(stub.base.replace("wp-json/wp/v2/", "files/picture.png"), ak47.picturePath)
        assertEquals(listOf("AK-47", "AK-47 HD"), ak47.files.map { it.name })
        assertEquals(stub.base.replace("wp-json/wp/v2/", "files/ak47-hd.mcpack"), ak47.files[1].url)
        assertEquals("ak47-hd.mcpack", ak47.files[1].fileName)
    }

    @Test
    fun rowAndDownloadButtonOpenThatModAndBackShowsTheKeptList() {
        val catalog = openCatalog()
        val list = AppState.modList
        catalog.recyclerViewMods.getChildAt(1).performClick()
        // Tapping a row requests exactly one transition ad before it navigates.
        assertEquals(listOf("transition"), ShadowLog.getLogsForTag("AdsManager").map { it.msg }.filter { it == "transition" })
        idle()
        assertTrue(screen() is FragmentDetails)
        assertEquals("AK-47 Pack", AppState.currentMod!!.name)

        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertSame(catalog, screen())
        assertEquals(View.INVISIBLE, catalog.progressBarCatalog.visibility)
        // Gives any reload time to arrive. assertSame then shows that the list was not replaced.
        Thread.sleep(300)
        idle(100)
        assertSame(list, AppState.modList)
        catalog.recyclerViewMods.getChildAt(2).findViewById<View>(R.id.buttonModItemDownload).performClick()
        idle()
        assertTrue(screen() is FragmentDetails)
        assertEquals("Sniper Pack", AppState.currentMod!!.name)
    }

    @Test
    fun aStoppedServerEndsTheSpinnerAndBackFinishes() {
        // Stopping the server before launch makes the catalog request fail, so ModErrorListener
        // handles it.
        stub.stop()
        launch()
        idle(10900)
        view<View>(R.id.cardViewOpenMods).performClick()
        idle()
        val catalog = screen() as FragmentCatalog
        waitUntil { catalog.progressBarCatalog.visibility == View.INVISIBLE }
        assertEquals(0, catalog.modAdapter.itemCount)
        activity.onBackPressedDispatcher.onBackPressed()
        // ModBackListener finishes the activity instead of going back to the splash.
        assertTrue(activity.isFinishing)
    }
}
