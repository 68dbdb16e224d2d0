/*
 * A shared, stateless dialog button handler that simply dismisses its dialog.
 */
package com.ralvavia.hyperfocale

import android.content.DialogInterface

object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
    }
}
