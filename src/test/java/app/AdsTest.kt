/*
 * Checks the ad wiring through log tags and views. It covers the app-open chain on first launch,
 * setup skipped in a process that is not the main one, banners loaded once at their container's
 * width, and the splash showing its next card as soon as startup reports.
 */
package app

import android.app.ActivityManager
import android.os.Process
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.initialization.InitializationStatus
import com.mileria.hogarlain.view.splash.FragmentSplash
import host.AppTest
import minesoft.gunmods.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import splash.SplashLaunchListener

class AdsTest : AppTest() {
    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun theAppOpenChainRunsWhenTheAppComesToTheForeground() {
        // Creating the application alone has already logged the StartApp setup. AdsManager logs
        // nothing until an activity starts.
        assertEquals(listOf("disableSplash", "setTestAdsEnabled false"), logs("StartApp"))
        assertEquals(emptyList<String>(), logs("AdsManager"))
        launch()
        assertEquals(listOf("app-open", "fallback", "last-fallback"), logs("AdsManager"))
    }

    @Test
    fun adsAreSetUpOnlyInTheMainProcess() {
        val application = RuntimeEnvironment.getApplication()
        // The only process listed for this pid has a suffixed name, so onCreate sees a process
        // that is not the main one and must log no StartApp lines.
        val other = ActivityManager.RunningAppProcessInfo("minesoft.gunmods:metrica", Process.myPid(), null)
        shadowOf(application.getSystemService(ActivityManager::class.java)).setProcesses(listOf(other))
        // Clears the lines from the first onCreate, so that only the second call is checked.
        ShadowLog.clear()
        application.onCreate()
        assertEquals(emptyList<String>(), logs("StartApp"))
    }

    @Test
    fun bannersLoadOnceSizedToTheirLayout() {
        fun check(screen: Fragment) {
            val layout = screen.requireView().findViewById<FrameLayout>(R.id.bannerLayout)
            val banner = layout.getChildAt(0) as AdView
            // Several layout passes run, and only the first one configures the banner.
            repeat(3) { layout.viewTreeObserver.dispatchOnGlobalLayout() }
            assertEquals(screen.getString(R.string.banner_ad_unit_id), banner.adUnitId)
            // The banner's width in dp is the container width divided by density and truncated,
            // the same way LayoutListener computes it.
            assertEquals((layout.width / screen.resources.displayMetrics.density).toInt(), banner.adSize!!.width)
        }
        check(openCatalog())
        check(openDetails(0))
    }

    @Test
    fun startupThatReportsEarlyShowsTheNextCardBeforeTheDelay() {
        launch()
        // One second is short of the splash's own delay, so the card is still hidden until the
        // listener is called by hand.
        idle(1000)
        val splash = screen() as FragmentSplash
        assertEquals(View.GONE, splash.buttonNext.visibility)
        SplashLaunchListener(splash).onInitializationComplete(InitializationStatus { emptyMap() })
        assertEquals(View.VISIBLE, splash.buttonNext.visibility)
    }
}
