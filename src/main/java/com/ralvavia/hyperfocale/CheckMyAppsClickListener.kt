/*
 * Click handler that starts a view intent for a store search by publisher and, when no app handles
 * the market scheme, starts the same search at the web address instead.
 */
package com.ralvavia.hyperfocale

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment

/**
 * Opens the store's developer page; without a store app, the web page instead.
 */
class CheckMyAppsClickListener(val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View) {
        try {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:$developer")))
        } catch (ignored: ActivityNotFoundException) {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:$developer")))
        }
    }

    companion object {
        private const val developer = "Ralvavia"
    }
}
