/*
 * Checks the splash. Its progress shows at launch and is gone after 10.9 seconds of looper time.
 * The next card then opens the catalog.
 */
package app

import android.view.View
import com.mileria.hogarlain.view.catalog.FragmentCatalog
import com.mileria.hogarlain.view.splash.FragmentSplash
import host.AppTest
import minesoft.gunmods.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun splashShowsNextCardAfterItsDelayAndOpensTheCatalog() {
        launch()
        assertTrue(screen() is FragmentSplash)
        assertEquals(View.VISIBLE, view<View>(R.id.splashProgress).visibility)
        idle(10900)
        assertEquals(View.GONE, view<View>(R.id.splashProgress).visibility)
        view<View>(R.id.cardViewOpenMods).performClick()
        idle()
        assertTrue(screen() is FragmentCatalog)
    }
}
