/*
 * Starts analytics for every process, then looks up the running process whose pid matches this
 * one. Only when that process name equals the package name does it initialize the ad SDKs and
 * register the app-open ad manager.
 */
package com.mileria.hogarlain

import android.app.ActivityManager
import com.mileria.hogarlain.ads.AppOpenManager
import com.google.android.gms.ads.MobileAds
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.StartAppSDK
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import minesoft.gunmods.R

class Application : android.app.Application() {
    override fun onCreate() {
        super.onCreate()

        val config = YandexMetricaConfig.newConfigBuilder(
            applicationContext.getString(R.string.app_metrica_key)
        ).build()

        YandexMetrica.activate(applicationContext, config)
        YandexMetrica.enableActivityAutoTracking(this)

        val manager = this.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val pid = android.os.Process.myPid()
        var currentProcessName: String? = null
        // The loop stops at the first entry with a matching pid. If none matches,
        // currentProcessName stays null and the ad setup below is skipped.
        val iterator = manager.getRunningAppProcesses().iterator()
        while (true) {
            if (!iterator.hasNext()) {
                break
            }
            val processInfo = iterator.next()
            if (processInfo.pid == pid) {
                currentProcessName = processInfo.processName
                break
            }
        }

        // Ads are set up only in the main process
        if (packageName == currentProcessName) {
            MobileAds.initialize(this) {}

            // No reference is kept here because the manager registers itself for lifecycle
            // callbacks when it is constructed.
            AppOpenManager(this)
            StartAppAd.disableSplash()
            StartAppSDK.setTestAdsEnabled(false)
        }
    }

    companion object {
        const val defaultState = 0
    }
}
