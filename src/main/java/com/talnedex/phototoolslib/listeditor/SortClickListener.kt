/*
 * Handles the sort button. It sorts a deduplicated copy of the provider's items and replaces the
 * provider's contents with it. Then it redraws, logs the new order and closes the menu.
 */
package com.talnedex.phototoolslib.listeditor

import android.view.View

internal class SortClickListener(private val fragment: ListEditorFragment) : View.OnClickListener {

    override fun onClick(v: View?){
        val dataProvider = fragment.listEditorDataProvider
        val list = (dataProvider).copyItems()
        fragment.sortItems(list, fragment.ascending)
        dataProvider.clear()
        dataProvider.addItems(list)
        fragment.refreshListView()
        fragment.logItems("Tri/Après après :", dataProvider.copyItems())
        fragment.floatingMenu!!.close(true)
    }
}
