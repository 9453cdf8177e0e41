// Stand-in for the StartApp ads SDK, which no registry serves: it shows no ad and logs each call.
package com.startapp.sdk.adsbase

import android.util.Log

object StartAppAd {
    @JvmStatic
    fun disableSplash() {
        Log.i("StartApp", "disableSplash")
    }
}

object StartAppSDK {
    @JvmStatic
    fun setTestAdsEnabled(enabled: Boolean) {
        Log.i("StartApp", "setTestAdsEnabled $enabled")
    }
}
