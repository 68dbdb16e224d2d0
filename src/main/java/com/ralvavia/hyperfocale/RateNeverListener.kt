/*
 * Handles the "never" choice of the rating prompt by marking the rating as done in the app's
 * settings.
 */
package com.ralvavia.hyperfocale

import android.content.DialogInterface

class RateNeverListener(val owner: RateDialogRunnable) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        val preferences = MainActivity.getSettings(owner.activity)!!
        preferences.ratingDone = true
    }
}
