/*
 * Handles the add button by adding an item to the host's provider. It then notifies the fragment
 * about the last position, scrolls there and closes the floating menu with animation.
 */
package com.talnedex.phototoolslib.listeditor

import android.view.View
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemConstants

internal class AddClickListener(private val fragment: ListEditorFragment) : View.OnClickListener {

    override fun onClick(v: View? ){
        val dataProvider = fragment.listEditorDataProvider
        dataProvider.addItem(0, "1", SwipeableItemConstants.REACTION_CAN_SWIPE_BOTH_V)
        // getCount() is read after addItem, so the new entry is the last one.
        fragment.notifyItemInserted(dataProvider.getCount() - 1)
        fragment.recyclerView!!.scrollToPosition(dataProvider.getCount() - 1)
        fragment.recyclerView!!.setFocusable(true)
        fragment.floatingMenu!!.close(true)
    }
}
