/*
 * Shows the rating prompt as a non-cancellable alert, so the user has to pick a button. The
 * rate_yes label is on the negative button and opens the store; rate_never is on the positive
 * button and stops further requests; rate_later does nothing.
 */
package com.ralvavia.hyperfocale

import android.app.AlertDialog

class RateDialogRunnable(internal val activity: MainActivity) : Runnable {
    override fun run() {
        val builder = AlertDialog.Builder(activity)

        builder.setTitle(activity.getString(R.string.rate_title))
        builder.setIcon(R.drawable.ic_launcher)
        builder
                .setMessage(activity.getString(R.string.rate_body))
                .setNegativeButton(activity.getString(R.string.rate_yes), RateOpenStoreListener(this))
                .setPositiveButton(activity.getString(R.string.rate_never), RateNeverListener(this))
                .setNeutralButton(activity.getString(R.string.rate_later), NoOpClickListener).setCancelable(false)
        builder.create().show()
    }
}
