/*
 * Click handler that builds an alert dialog from string resources, with the fragment's activity as
 * its context, and shows it at once.
 */
package com.ralvavia.hyperfocale

import android.app.AlertDialog
import android.view.View
import androidx.fragment.app.Fragment

/**
 * Shows the copyright notice in a dialog that its button closes.
 */
class CopyrightClickListener(val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View) {
        AlertDialog.Builder(fragment.activity)
                .setTitle(R.string.about_copyright)
                .setMessage(R.string.copyright_text)
                .setPositiveButton(android.R.string.ok, DismissClickListener)
                .show()
    }
}
