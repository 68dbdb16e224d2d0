/*
 * Passes adapter item events to the fragment. A swipe asks the host ListEditorActivity to show a
 * removal snackbar, and a selection change goes to findAndRemoveItem.
 */
package com.talnedex.phototoolslib.listeditor

import android.view.View

internal class FragmentItemListener(private val fragment: ListEditorFragment) : ListEditorAdapter.ItemActionListener {

    override fun onItemSwiped(position: Int) {
        (fragment.activity as ListEditorActivity).showItemRemovedSnackbar(position)
    }

    override fun onItemSelectionChanged(itemView: View?, isSelect: Boolean){
        fragment.findAndRemoveItem(itemView, isSelect)
    }

}
