/*
 * Forwards a plain click on a view to the adapter's long-click dispatch, which unselects the item.
 */
package com.talnedex.phototoolslib.listeditor

import android.view.View

internal class ItemLongClickListener internal constructor(private val adapter: ListEditorAdapter) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.dispatchLongClick(v)
    }
}
