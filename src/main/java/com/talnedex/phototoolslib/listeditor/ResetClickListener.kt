package com.talnedex.phototoolslib.listeditor

import android.view.View
import com.talnedex.phototoolslib.listeditor.common.data.ListEditorModel

internal class ResetClickListener(private val fragment: ListEditorFragment) : View.OnClickListener {

    override fun onClick(v: View?){
        val dataProvider = fragment.listEditorDataProvider
        // Items are first replaced by a fresh provider's items. loadItems then clears the provider
        // again and refills it from the stored list.
        val newDataProvider = ListEditorModel()
        dataProvider.clear()
        dataProvider.addItems(newDataProvider.copyItems())
        fragment.configure(fragment.getListToEdit(), fragment.ascending, fragment.numeric, fragment.titleRes)
        fragment.loadItems(fragment.getListToEdit(), dataProvider, fragment.ascending)
        fragment.refreshListView()
        fragment.floatingMenu!!.close(true)
    }
}
