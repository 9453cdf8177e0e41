/*
 * After a fallback ad attempt, shows the last fallback ad on the manager's current activity when
 * nothing was shown.
 */
package com.mileria.hogarlain.ads

import y1.AdsManager

class AppOpenAdShowCallback(
    private val appOpenManager: AppOpenManager
) : Function1<Boolean, Unit> {

    override fun invoke(isShown: Boolean) {
        if (!isShown) {
            AdsManager.showLastFallbackAd(appOpenManager.currentActivity!!)
        }
    }
}
