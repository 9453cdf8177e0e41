/*
 * Records the most recently started or resumed activity. Each time the whole process comes to the
 * foreground, it tries an app-open ad on that activity. If that fails, it tries a fallback ad, and
 * if that also fails, AppOpenAdShowCallback shows the last fallback ad.
 */
package com.mileria.hogarlain.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import y1.AdsManager

class AppOpenManager(application: Application) :
    Application.ActivityLifecycleCallbacks,
    LifecycleObserver {

    /**
     * Null until an activity starts or resumes. onStart and AppOpenAdShowCallback dereference it
     * with !!, so it must be set before they run.
     */
    var currentActivity: Activity? = null

    init {
        application.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {

    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        AdsManager.showAppOpenAd(currentActivity!!) {
            if (!it) AdsManager.showFallbackAd(currentActivity!!, AppOpenAdShowCallback(this))
        }
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }
}
