/*
 * Handles the "rate" choice: it marks the rating as done, then opens the app's store page using a
 * market: URI. If no app on the device can handle that URI, it opens the web page for the same
 * package instead.
 */
package com.ralvavia.hyperfocale

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

class RateOpenStoreListener(val owner: RateDialogRunnable) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        val preferences = MainActivity.getSettings(owner.activity)!!
        preferences.ratingDone = true

        // Drops the debug suffix, e.g. "com.ralvavia.hyperfocale.debug" becomes "com.ralvavia.hyperfocale".
        val appPackageName = owner.activity.packageName.replace(".debug", "") // getPackageName() from Context or Activity object
        try {
            owner.activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
        } catch (ignored: ActivityNotFoundException) {
            owner.activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=$appPackageName")))
        }
    }
}
