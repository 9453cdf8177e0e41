/*
 * Drives the app in Robolectric as a user would. Each test gets a new StubServer, whose base URL
 * reaches the app through the catalog.url system property. After each test the server is stopped
 * and static library state is reset. The helpers build on each other: openCatalog launches and
 * passes the splash, openDetails taps a row, and download opens the files dialog and confirms a
 * file. idle and waitUntil advance the paused main looper, so work posted from background threads
 * runs.
 */
package host

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.navigation.fragment.NavHostFragment
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import com.mileria.hogarlain.view.MainActivity
import com.mileria.hogarlain.view.catalog.FragmentCatalog
import com.mileria.hogarlain.view.details.FragmentDetails
import com.mileria.hogarlain.view.files.DialogFiles
import com.squareup.picasso.PicassoProvider
import java.time.Duration
import minesoft.gunmods.R
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wordpress.StubServer

/**
 * Does the host's part: runs the WordPress stand-in, installs the manifest's providers and starts
 * MainActivity as the launcher would.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var stub: StubServer
    lateinit var activity: MainActivity

    @Before
    fun startStub() {
        // Port 0 lets the system pick a free port for each test.
        stub = StubServer(0)
        // Set before any launch, so the catalog request goes to this server.
        System.setProperty("catalog.url", stub.base)
    }

    @After
    fun stopStub() {
        stub.stop()
        // AppInitializer, ProcessLifecycleOwner and FileProvider keep their state from one test to the next.
        fun field(type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }
        // Clearing the singleton lets androidx.startup run its initializers again on the next
        // launch.
        field(AppInitializer::class.java, "sInstance").set(null, null)
        (field(FileProvider::class.java, "sCache").get(null) as HashMap<*, *>).clear()
        val owner = ProcessLifecycleOwner.get()
        // Restores the counters and flags that a new ProcessLifecycleOwner would have, with a new
        // registry, so the next launch counts as coming to the foreground.
        for ((name, value) in listOf("mStartedCounter" to 0, "mResumedCounter" to 0, "mPauseSent" to true, "mStopSent" to true, "mRegistry" to LifecycleRegistry(owner)))
            field(ProcessLifecycleOwner::class.java, name).set(owner, value)
    }

    fun launch(): MainActivity {
        // Created before the activity, so the startup initializers, Picasso and the file provider
        // exist when it runs.
        for (provider in listOf(InitializationProvider::class.java, PicassoProvider::class.java, FileProvider::class.java))
            Robolectric.buildContentProvider(provider).create()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return activity
    }

    /**
     * The main looper is paused. idleFor runs the tasks due within millis, and with 0 it runs only
     * those already due.
     */
    fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Runs the main looper while other threads work, until done() holds. */
    fun waitUntil(done: () -> Boolean) {
        // At most 1000 rounds, each advancing the looper 10 ms and sleeping 10 ms so background
        // threads can progress.
        repeat(1000) {
            if (done()) return
            idle(10)
            Thread.sleep(10)
        }
        fail("timed out")
    }

    fun screen(): Fragment =
        (activity.supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment).childFragmentManager.fragments.last()

    fun <T : View> view(id: Int): T = screen().requireView().findViewById(id)

    /** Splash, its next card after the delay, then the loaded catalog. */
    fun openCatalog(): FragmentCatalog {
        launch()
        // 10900 ms of looper time passes the splash's delay, so its next card can be clicked.
        idle(10900)
        view<View>(R.id.cardViewOpenMods).performClick()
        idle()
        val catalog = screen() as FragmentCatalog
        // Returns once the response has filled the adapter, after a little more looper time for
        // posted work.
        waitUntil { catalog.modAdapter.itemCount > 0 }
        idle(100)
        return catalog
    }

    fun openDetails(row: Int): FragmentDetails {
        openCatalog().recyclerViewMods.getChildAt(row).performClick()
        idle()
        return screen() as FragmentDetails
    }

    /** Download with permission granted, the dialog's file at index, Confirm. */
    fun download(details: FragmentDetails, index: Int) {
        // Granting write access gets past the permission check, so the install button opens the
        // files dialog.
        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        details.buttonInstall.performClick()
        idle()
        (screen() as DialogFiles).recyclerViewFiles.getChildAt(index).performClick()
        view<View>(R.id.buttonConfirm).performClick()
        idle()
    }

    fun texts(view: View): List<String> = when {
        // Hidden views and their children add nothing, so the list matches what is on screen.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
