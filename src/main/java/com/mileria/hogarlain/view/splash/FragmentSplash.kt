/*
 * Splash screen that inflates its layout with a progress bar showing and starts StartupManager
 * with a SplashLaunchListener bound to this fragment. Separately, a lifecycle-scoped coroutine
 * swaps the progress bar for the next button after a fixed delay. showNextButton sits in the
 * companion and takes the fragment as an argument, so other code can perform the same swap.
 */
package com.mileria.hogarlain.view.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.coroutineScope
import filelist.ConfirmClickListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import minesoft.gunmods.R
import splash.SplashLaunchListener
import startup.StartupManager

class FragmentSplash : Fragment() {

    lateinit var buttonNext: CardView
    lateinit var splashProgress: ProgressBar

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.splash_screen, container, false)
    }

    companion object {
        const val INITIAL_STATE = 0

        /**
         * Needs onViewCreated to have run first, because it reads both lateinit views. Calling it
         * more than once just reapplies the same visibility.
         */
        fun showNextButton(splash: FragmentSplash) {
            splash.splashProgress.visibility = View.GONE
            splash.buttonNext.visibility = View.VISIBLE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        buttonNext = view.findViewById(R.id.cardViewOpenMods)
        splashProgress = view.findViewById(R.id.splashProgress)
        buttonNext.setOnClickListener(ConfirmClickListener(this))

        // Swap the progress bar for the next button once the splash delay has passed
        lifecycle.coroutineScope.launch {
            delay(10900)
            showNextButton(this@FragmentSplash)
        }

        val listener = SplashLaunchListener(this)
        // The delay timer is launched before startup begins and does not wait on it, so the two
        // run independently.
        StartupManager.start(requireContext(), listener)
    }
}
