/*
 * Configures and loads an adaptive anchored banner only after its container has been laid out,
 * because the width is not known before then. The shared Tracker flag makes every later layout
 * pass return early.
 */
package banner

import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import minesoft.gunmods.R
import tracking.Tracker

/**
 * On the first global layout pass, loads the banner sized to the container's width.
 */
class LayoutListener(val tracker: Tracker, val adView: AdView, val fragment: Fragment, val layout: View) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (tracker.done) return
        tracker.done = true
        // Converts pixels to dp, because the adaptive size takes dp: a 1080-pixel container at
        // density 3.0 gives 360.
        val width = (layout.width / fragment.resources.displayMetrics.density).toInt()
        adView.adUnitId = fragment.getString(R.string.banner_ad_unit_id)
        adView.adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(fragment.requireContext(), width)
        adView.loadAd(AdRequest.Builder().build())
    }
}
