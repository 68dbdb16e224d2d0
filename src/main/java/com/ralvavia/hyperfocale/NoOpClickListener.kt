/*
 * A dialog button handler that does nothing, so the click just closes the dialog.
 */
package com.ralvavia.hyperfocale

import android.content.DialogInterface

object NoOpClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, i: Int) {}
}
