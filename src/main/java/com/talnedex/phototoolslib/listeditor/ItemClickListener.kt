/*
 * Forwards each click on a list row to the adapter's click dispatch.
 */
package com.talnedex.phototoolslib.listeditor

import android.view.View

internal class ItemClickListener internal constructor(private val adapter: ListEditorAdapter) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.dispatchClick(v)
    }
}
