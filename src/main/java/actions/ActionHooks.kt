package actions

import android.app.Activity
import y1.AdsManager

/**
 * Runs before Download, Unpack and Install: each asks for a transition ad.
 */
object ActionHooks {
    fun beforeAction(activity: Activity) {
        AdsManager.showTransitionAd(activity)
    }
}
