/*
 * Handles the valid button by pushing the filtered texts to the completion listener and closing
 * the menu.
 */
package com.talnedex.phototoolslib.listeditor

import android.view.View

internal class ValidClickListener(private val fragment: ListEditorFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.refreshItems()
        fragment.floatingMenu!!.close(true)
    }
}
