package ads

import com.google.android.gms.ads.AdView

/**
 * The banner ad view that a screen puts into its bannerLayout.
 */
typealias FragmentHost = AdView
