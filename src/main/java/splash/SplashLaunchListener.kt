package splash

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.mileria.hogarlain.view.splash.FragmentSplash

/**
 * Shows the splash's next card as soon as startup is done, if the splash still has its view.
 */
class SplashLaunchListener(val fragment: FragmentSplash) : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        if (fragment.view != null) FragmentSplash.showNextButton(fragment)
    }
}
