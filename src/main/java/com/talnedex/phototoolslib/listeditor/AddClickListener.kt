package com.talnedex.phototoolslib.listeditor

import android.view.View

internal class AddClickListener(private val fragment: ListEditorFragment) : View.OnClickListener {

    override fun onClick(v: View? ){
        val dataProvider = fragment.listEditorDataProvider
        dataProvider.addItem(0, "1", 524416)
        // count is read after addItem, so it already includes the new entry.
        fragment.notifyItemInserted(dataProvider.count)
        fragment.recyclerView!!.g(dataProvider.count - 1)
        fragment.recyclerView!!.setFocusable(true)
        fragment.floatingMenu!!.a(true)
    }
}
