package startup

import android.content.Context
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

/**
 * Starts the ads SDK, which the next screens show ads from, and reports to listener when it is ready.
 */
object StartupManager {
    fun start(context: Context, listener: OnInitializationCompleteListener) {
        MobileAds.initialize(context, listener)
    }
}
