/*
 * Covers what follows a download on the details screen. Unpack and Install each drive the progress
 * bar to 100 and move the button's label on, and transition ads are counted. A rating dialog
 * appears on the second install, progress resumes when the details view comes back, and Launch
 * hands the pack to another package through a content URI. The rating stars and buttons behave as
 * RatingState describes. Several tests set the button text directly to choose which action a click
 * runs.
 */
package app

import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import androidx.navigation.fragment.findNavController
import com.mileria.hogarlain.view.catalog.FragmentCatalog
import com.mileria.hogarlain.view.details.FragmentDetails
import com.mileria.hogarlain.view.rating.RatingDialog
import host.AppTest
import java.io.File
import minesoft.gunmods.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import rating.RatingState

class InstallTest : AppTest() {
    private fun downloaded(): FragmentDetails {
        val details = openDetails(1)
        download(details, 0)
        waitUntil { details.buttonInstall.isShown }
        return details
    }

    /** Clicks the button and returns the progress seen until the button is back. */
    private fun run(details: FragmentDetails): List<Int> {
        details.buttonInstall.performClick()
        val seen = mutableListOf<Int>()
        // Samples the bar on each poll. distinct then drops repeated readings, so the list holds
        // each level seen in order.
        waitUntil { seen += details.progressBarInstall.progress; details.buttonInstall.isShown }
        return seen.distinct()
    }

    @Test
    fun unpackAndInstallRiseToTheMaxAndEverySecondInstallAsksForARating() {
        // RatingState is a process-wide object, so the counter is reset to make the install count
        // start from zero.
        RatingState.counter = 0
        val details = downloaded()
        assertEquals("Unpack", details.buttonInstall.text)
        val unpack = run(details)
        // More than three distinct levels, rising and ending at 100, show that progress is gradual
        // rather than a single jump.
        assertTrue(unpack.size > 3 && unpack == unpack.sorted() && unpack.last() == 100)
        assertEquals("Install", details.buttonInstall.text)
        assertEquals(100, run(details).last())
        assertEquals("Launch", details.buttonInstall.text)
        assertSame(details, screen())
        // The row's tap, then Download, Unpack and Install
        assertEquals(4, ShadowLog.getLogsForTag("AdsManager").count { it.msg == "transition" })
        // Putting the label back to Install runs a second install, and that one opens the rating
        // dialog.
        details.buttonInstall.text = details.getString(R.string.install)
        run(details)
        assertTrue(screen() is RatingDialog)
    }

    @Test
    fun progressTicksAgainWhenTheDetailsViewComesBack() {
        val details = openDetails(0)
        // The X leads to the catalog while details stays on the back stack, so popBackStack
        // returns to the same fragment.
        details.imageViewCancel.performClick()
        idle()
        // Waits for the catalog's list so that its load does not overlap the return.
        waitUntil { (screen() as FragmentCatalog).modAdapter.itemCount > 0 }
        screen().findNavController().popBackStack()
        idle()
        assertSame(details, screen())
        details.buttonInstall.text = details.getString(R.string.unpack)
        assertEquals(100, run(details).last())
    }

    @Test
    fun launchOffersThePackToTheGameThroughTheFileProvider() {
        val details = downloaded()
        // The Launch label selects the launch action without running Unpack and Install again.
        details.buttonInstall.text = details.getString(R.string.launch)
        details.buttonInstall.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val target = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, target.action)
        assertEquals("com.mojang.minecraftpe", target.`package`)
        // The read grant lets the receiving package open the content URI.
        assertTrue(target.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertEquals(Uri.parse("content://minesoft.gunmods.provider/packs/ak47.mcpack"), target.data)
        // Reading through the provider returns the downloaded pack's bytes, so the URI maps into
        // the pack folder.
        assertArrayEquals(File("stubs/wordpress/files/ak47.mcpack").readBytes(), activity.contentResolver.openInputStream(target.data!!)!!.use { it.readBytes() })
    }

    @Test
    fun ratingStarsRateAndCancel() {
        val details = openDetails(0)
        fun open(): RatingDialog {
            details.findNavController().navigate(R.id.action_fragmentDetails_to_ratingDialog)
            idle()
            return screen() as RatingDialog
        }
        fun rated(dialog: RatingDialog) = listOf(dialog.imageViewStarFirst, dialog.imageViewStarSecond, dialog.imageViewStarThird,
            dialog.imageViewStarFourth, dialog.imageViewStarFifth).map { shadowOf((it as ImageView).drawable).createdFromResId == R.drawable.star_rated }

        var dialog = open()
        // Star taps reach rate through the listeners' modes, and the third star gives three.
        dialog.imageViewStarThird.performClick()
        assertEquals(listOf(true, true, true, false, false), rated(dialog))
        assertEquals(3, RatingState.rating)
        // Fifth and then second: rate clears every star first, so a lower rating removes the
        // higher ones.
        dialog.imageViewStarFifth.performClick()
        dialog.imageViewStarSecond.performClick()
        assertEquals(listOf(true, true, false, false, false), rated(dialog))
        dialog.buttonCancel.performClick()
        idle()
        assertSame(details, screen())

        dialog = open()
        dialog.buttonRate.performClick()
        idle()
        assertSame(dialog, screen())
        dialog.imageViewStarFifth.performClick()
        // Five stars and then Rate opens the store page for the app's own package and closes the
        // dialog.
        dialog.buttonRate.performClick()
        idle()
        assertEquals(Uri.parse("market://details?id=minesoft.gunmods"), shadowOf(activity.application).nextStartedActivity.data)
        assertSame(details, screen())
    }
}
