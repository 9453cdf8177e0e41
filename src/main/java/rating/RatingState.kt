package rating

import android.content.Intent
import android.net.Uri
import android.view.View
import com.mileria.hogarlain.view.rating.RatingDialog
import minesoft.gunmods.R

/**
 * rating is the chosen number of stars; counter counts finished installs.
 */
object RatingState {
    var rating = 0
    var counter = 0
}

fun RatingDialog.rate(stars: Int) {
    resetStars()
    listOf(imageViewStarFirst, imageViewStarSecond, imageViewStarThird, imageViewStarFourth, imageViewStarFifth)
        .take(stars).forEach { it.setImageResource(R.drawable.star_rated) }
    RatingState.rating = stars
}

/**
 * Mode 0: three stars, 1: Rate, 2: five stars, 3: one star. Rate with four or five stars opens
 * the app's store page; with none chosen the dialog stays.
 */
class RatingClickListener(val dialog: RatingDialog, val mode: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> dialog.rate(3)
            2 -> dialog.rate(5)
            3 -> dialog.rate(1)
            else -> if (RatingState.rating > 0) {
                if (RatingState.rating >= 4) {
                    val context = dialog.requireContext()
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}")))
                }
                dialog.dismiss()
            }
        }
    }
}

/**
 * Mode 0: four stars, 1: two stars, 2: Cancel.
 */
class RatingStarClickListener(val dialog: RatingDialog, val mode: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> dialog.rate(4)
            1 -> dialog.rate(2)
            else -> dialog.dismiss()
        }
    }
}
