/*
 * Handles the cancel button by clearing the completion listener, then closing the floating menu.
 */
package com.talnedex.phototoolslib.listeditor

import android.view.View

internal class CancelClickListener(private val fragment: ListEditorFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.completionListener!!.clear()
        fragment.floatingMenu!!.close(true)
    }
}
