import android.view.View
import host.AppTest
import minesoft.gunmods.R
import org.junit.Test

/**
 * The app's start here, not a test: mvn -q test -Dtest=StartExample prints what the screen shows
 * on the splash, once its next card is there, and on the catalog that the card opens.
 */
class StartExample : AppTest() {
    @Test
    fun start() {
        launch()
        show("splash, progress shown: " + view<View>(R.id.splashProgress).isShown)
        idle(10900)
        show("splash")
        view<View>(R.id.cardViewOpenMods).performClick()
        idle()
        Thread.sleep(500)
        idle(100)
        show("catalog")
    }

    private fun show(what: String) = println("$what: " + texts(activity.window.decorView))
}
