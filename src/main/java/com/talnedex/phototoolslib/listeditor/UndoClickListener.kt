/*
 * When clicked, restores the last removed list item through the activity's undo path.
 */
package com.talnedex.phototoolslib.listeditor

import android.view.View

internal class UndoClickListener internal constructor(private val activity: ListEditorActivity) : View.OnClickListener {

    override fun onClick(_v: View) {
        ListEditorActivity.undoLastRemoval(activity)
    }
}
