// Stand-in for an outside ad library that no registry serves. It has no ad network, so it shows no
// ad: each request is logged, and each callback is told false (not shown).
package y1

import android.app.Activity
import android.util.Log

object AdsManager {
    fun showAppOpenAd(activity: Activity, callback: (Boolean) -> Unit) {
        Log.i("AdsManager", "app-open")
        callback(false)
    }

    fun showFallbackAd(activity: Activity, callback: (Boolean) -> Unit) {
        Log.i("AdsManager", "fallback")
        callback(false)
    }

    fun showLastFallbackAd(activity: Activity) {
        Log.i("AdsManager", "last-fallback")
    }

    fun showTransitionAd(activity: Activity) {
        Log.i("AdsManager", "transition")
    }
}
