/*
 * Shows one mod's title and HTML description from AppState, wires the cancel and install controls
 * to click listeners, and simulates install and unpack progress with a chain of coroutine ticks
 * that reschedule themselves. Each tick waits on the IO dispatcher, then on the main thread
 * advances the shared progress bar and either schedules the next tick or brings back the install
 * button. All ticks are children of progressJob, which onDestroyView cancels along with every
 * registered download before it clears the launch state in AppState.
 */
package com.mileria.hogarlain.view.details

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.details.DetailsClickListener
import listeners.DownloadObserver
import app.launch.AppState
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import minesoft.gunmods.R
import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter
import org.sufficientlysecure.htmltextview.HtmlTextView
import downloads.DownloadRegistry
import requests.CancelTask
import executors.ExecutorHolder
import fileutils.Labels
import fileutils.ProgressUpdate
import banner.LayoutListener
import tracking.Tracker
import com.google.android.gms.ads.AdView
import rating.RatingState

class FragmentDetails : Fragment() {
    companion object {
        /**
         * Bounds in milliseconds for a whole simulated run; the per-tick wait is this total
         * divided by the step count, so it falls between 16 ms (800/50) and 300 ms (6000/20).
         */
        private val delayRange = LongRange(800, 6000)
        /**
         * Number of ticks a run aims for; the per-tick increment is the bar's max divided by this,
         * truncated.
         */
        private val stepRange = IntRange(20, 50)
    }

    lateinit var textViewModTitle: TextView
    lateinit var htmlTextViewDescription: HtmlTextView
    lateinit var imageViewCancel: ImageView
    lateinit var buttonInstall: MaterialButton
    lateinit var progressBarInstall: ProgressBar
    lateinit var textViewStatus: TextView
    /**
     * Parent job of every progress tick; cancelling its children in onDestroyView stops ticks still
     * waiting on their delay, so they never reach views that are gone, and leaves the job active
     * for the ticks of a recreated view.
     */
    val progressJob = Job()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.details_screen, container, false)
    }

    override fun onDestroyView() {
        // Cancel every pending download and drop it from the registry
        val registry = DownloadRegistry.getInstance()
        // Each non-null download is marked with state 5, its future is interrupted, a CancelTask
        // is queued on the cancel executor and a labelled ProgressUpdate is posted on the result
        // executor, and then the download is removed by id.
        for ((_, download) in registry.downloads) {
            if (download != null) {
                download.state = 5
                if (download.future != null) {
                    download.future!!.cancel(true)
                }
                val pools = ExecutorHolder.getInstance().pools
                pools.cancelExecutor.execute(CancelTask(download))
                val msg = Labels.make(download.url, download.path)
                pools.resultExecutor.execute(ProgressUpdate(download.id, msg))
                registry.downloads.remove(download.id)
            }
        }

        // Resets the shared launch state so that a later screen does not see this mod's pending
        // launch or pack.
        AppState.launchPending = false
        AppState.currentPack = null
        progressJob.cancelChildren()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val bannerLayout = view.findViewById<FrameLayout>(R.id.bannerLayout)
        textViewModTitle = view.findViewById(R.id.textViewDetailsModName)
        htmlTextViewDescription = view.findViewById(R.id.htmlTextViewDetails)
        imageViewCancel = view.findViewById(R.id.imageViewDetailsCancel)
        buttonInstall = view.findViewById(R.id.buttonDetailsDownload)
        progressBarInstall = view.findViewById(R.id.progressBarInstall)
        textViewStatus = view.findViewById(R.id.textViewDetailsStatus)

        // currentMod must be set before navigating here; if it is null, the !! throws.
        textViewModTitle.text = AppState.currentMod!!.name
        val htmlString = AppState.currentMod!!.description

        val imageGetter: Html.ImageGetter =
            HtmlHttpImageGetter(htmlTextViewDescription)
        htmlTextViewDescription.setHtml(htmlString, imageGetter)
        // Both controls use the same listener class, built with 0 for the cancel icon and 1 for
        // the install button.
        imageViewCancel.setOnClickListener(DetailsClickListener(this, 0))
        buttonInstall.setOnClickListener(DetailsClickListener(this, 1))

        // Another destination can set the shouldDownload flag in this entry's saved state. The
        // observer is bound to viewLifecycleOwner, so it stops when the view is destroyed and is
        // registered again on the next onViewCreated. If there is no back stack entry, nothing is
        // observed.
        findNavController().currentBackStackEntry?.savedStateHandle?.let {
            it.getLiveData<Boolean>("shouldDownload")
                .observe(
                    viewLifecycleOwner,
                    DownloadObserver(this, 0)
                )
        }
        val tracker = Tracker()
        val adView = AdView(requireActivity())
        bannerLayout.addView(adView)
        // The listener receives the tracker, the ad view, this fragment and the container, and
        // runs on every global layout pass of the banner container.
        bannerLayout.viewTreeObserver.addOnGlobalLayoutListener(
            LayoutListener(
                tracker,
                adView,
                this,
                bannerLayout
            )
        )
    }

    /**
     * Each call schedules one tick, and the tick calls this method again until the bar reaches
     * max, so the delay and step count are drawn again for every tick. Example: 3000 ms and 30
     * steps give 100 ms waits and, with max 100, +3 per tick; the bar goes 3, 6, ..., 99, then
     * 102, which ProgressBar clamps to 100, ending the chain. Progress continues from the bar's
     * current value; nothing here resets it.
     */
    fun imitateInstallingProcess() {
        val totalDelay = delayRange.random()
        val steps = stepRange.random()
        val stepDelay = totalDelay / steps
        val max = progressBarInstall.max
        val increment = max / steps

        // A new scope per tick, with progressJob as its parent, makes the launched coroutine a
        // child of that job so that cancelChildren reaches it.
        CoroutineScope(
            Dispatchers.Main + progressJob
        ).launch(Dispatchers.IO) {
            kotlinx.coroutines.delay(stepDelay)

            withContext(Dispatchers.Main) {

                val progress = progressBarInstall.progress + increment
                updateProgress(progress)

                // Reads the bar back instead of the computed sum, so a sum above max still ends
                // the run once the bar has clamped it.
                if (progressBarInstall.progress < progressBarInstall.max) {
                    imitateInstallingProcess()
                } else {
                    // Every second finished install opens the rating dialog
                    RatingState.counter++
                    if (RatingState.counter % 2 == 0) {
                        findNavController().navigate(R.id.action_fragmentDetails_to_ratingDialog)
                    }
                    buttonInstall.text = getString(R.string.launch)
                    showInstallButton()
                }
            }
        }
    }

    /**
     * Uses the same tick chain as imitateInstallingProcess, but on completion it only relabels the
     * button to install and does not touch the rating counter.
     */
    fun imitateUnpackingProcess() {
        val totalDelay = delayRange.random()
        val steps = stepRange.random()
        val stepDelay = totalDelay / steps
        val max = progressBarInstall.max
        val increment = max / steps
        CoroutineScope(
            Dispatchers.Main + progressJob
        ).launch(Dispatchers.IO) {
            kotlinx.coroutines.delay(stepDelay)

            withContext(Dispatchers.Main) {
                val progress =
                    progressBarInstall.progress + increment
                updateProgress(progress)

                if (progressBarInstall.progress < progressBarInstall.max) {
                    imitateUnpackingProcess()
                } else {
                    buttonInstall.text = getString(R.string.install)
                    showInstallButton()
                }
            }
        }
    }

    /**
     * Shown while a run is in progress; showInstallButton reverses these three visibility changes.
     */
    fun showProgress() {
        buttonInstall.visibility = View.GONE
        progressBarInstall.visibility = View.VISIBLE
        textViewStatus.visibility = View.VISIBLE
    }

    /**
     * The label is the passed value followed by a percent sign, so it matches the bar's share only
     * when max is 100.
     */
    fun updateProgress(progress: Int) {
        progressBarInstall.progress = progress
        textViewStatus.text = "$progress%"
    }

    fun showInstallButton() {
        buttonInstall.visibility = View.VISIBLE
        progressBarInstall.visibility = View.GONE
        textViewStatus.visibility = View.GONE
    }
}
