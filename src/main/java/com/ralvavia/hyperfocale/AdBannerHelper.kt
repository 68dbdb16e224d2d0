package com.ralvavia.hyperfocale

import android.app.Activity
import android.view.View
import com.google.android.gms.ads.AdView

/**
 * A helper to manage ad banners in the MainActivity.
 */
internal object AdBannerHelper {

    /**
     * Loads a new ad request into the [AdView] found in the given [View].
     * @param view The view which contains an [AdView] with the id R.id.adView
     */
    fun loadAd(view: View) {
        val adRequest = com.google.android.gms.ads.AdRequest.Builder().build()
        // Throws when view has no R.id.adView or that view is not an AdView.
        val adView = view.findViewById<View>(R.id.adView) as AdView
        adView.loadAd(adRequest)
    }

    /**
     * Gets the [AdView] in the given [Activity].
     * @param activity Te activity in which the [AdView] with the id R.id.adView should be.
     * @return The view with the id R.id.adView.
     */
    fun getAdView(activity: Activity): View {
        // Call only after the activity's content view is set, otherwise no R.id.adView can be
        // found.
        return activity.findViewById(R.id.adView)
    }
}
