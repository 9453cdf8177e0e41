/*
 * Builds a five-star rating dialog. onViewCreated looks up the five star images and the rate and
 * cancel buttons, and resets the shared RatingState.rating to INITIAL_RATING. It then attaches
 * either a RatingClickListener or a RatingStarClickListener to each view, passing each one this
 * dialog and an integer. The view fields are public lateinit so those listeners can reach them,
 * and resetStars returns every star to the unrated drawable.
 */
package com.mileria.hogarlain.view.rating

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import minesoft.gunmods.R
import rating.RatingClickListener
import rating.RatingStarClickListener
import rating.RatingState

class RatingDialog : DialogFragment(R.layout.rating_screen) {

    lateinit var imageViewStarFirst: ImageView
    lateinit var imageViewStarSecond: ImageView
    lateinit var imageViewStarThird: ImageView
    lateinit var imageViewStarFourth: ImageView
    lateinit var imageViewStarFifth: ImageView
    lateinit var buttonRate: MaterialButton
    lateinit var buttonCancel: MaterialButton

    companion object {
        const val INITIAL_RATING = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        imageViewStarFirst = view.findViewById(R.id.imageViewStarFirst)
        imageViewStarSecond = view.findViewById(R.id.imageViewStarSecond)
        imageViewStarThird = view.findViewById(R.id.imageViewStarThird)
        imageViewStarFourth = view.findViewById(R.id.imageViewStarFourth)
        imageViewStarFifth = view.findViewById(R.id.imageViewStarFifth)
        buttonRate = view.findViewById(R.id.buttonRate)
        buttonCancel = view.findViewById(R.id.buttonCancel)
        // The rating is reset each time the view is created, so a value left in the shared
        // RatingState from an earlier showing does not carry into this one.
        RatingState.rating = INITIAL_RATING

        // Two listener types are each paired with an integer argument, and the same integer can
        // appear with both types. For example, 0 is passed both for the third star
        // (RatingClickListener) and for the fourth star (RatingStarClickListener).
        val clickListenerRateOne = RatingClickListener(this, 3)
        val clickListenerRateTwo = RatingStarClickListener(this, 1)
        val clickListenerRateThree = RatingClickListener(this, 0)
        val clickListenerRateFour = RatingStarClickListener(this, 0)
        val clickListenerRateFive = RatingClickListener(this, 2)
        val clickListenerRateConfirm = RatingClickListener(this, 1)
        val clickListenerRateCancel = RatingStarClickListener(this, 2)

        imageViewStarFirst.setOnClickListener(clickListenerRateOne)
        imageViewStarSecond.setOnClickListener(clickListenerRateTwo)
        imageViewStarThird.setOnClickListener(clickListenerRateThree)
        imageViewStarFourth.setOnClickListener(clickListenerRateFour)
        imageViewStarFifth.setOnClickListener(clickListenerRateFive)
        buttonRate.setOnClickListener(clickListenerRateConfirm)
        buttonCancel.setOnClickListener(clickListenerRateCancel)
    }

    /**
     * Sets all five stars to the unrated image and leaves RatingState.rating untouched. It reads
     * the lateinit fields, so calling it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    fun resetStars() {
        imageViewStarFirst.setImageResource(R.drawable.star_unrated)
        imageViewStarSecond.setImageResource(R.drawable.star_unrated)
        imageViewStarThird.setImageResource(R.drawable.star_unrated)
        imageViewStarFourth.setImageResource(R.drawable.star_unrated)
        imageViewStarFifth.setImageResource(R.drawable.star_unrated)
    }
}
