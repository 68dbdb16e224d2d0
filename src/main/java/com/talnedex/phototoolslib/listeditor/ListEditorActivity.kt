/*
 * Hosts the list-editing fragment and returns the edited list to whichever activity started it. On
 * first creation it clears the model, reads the list, sort order and other options from the
 * launching intent's extras, configures a ListEditorFragment and adds it under a fixed tag. The
 * fragment reports back through the ListEditorActions callbacks. addItems joins the values into a
 * result extra and finishes with RESULT_OK, while clear finishes with RESULT_CANCELED. After a
 * swipe removal, the snackbar's undo action reaches refreshLastRemoved through UndoClickListener
 * and the companion's undoLastRemoval. That method commits the pending item back into the model
 * and tells the tagged fragment about the reinsertion.
 */
package com.talnedex.phototoolslib.listeditor

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.talnedex.phototoolslib.R
import com.talnedex.phototoolslib.listeditor.common.ListEditorActions
import com.talnedex.phototoolslib.listeditor.common.marker.ListEditorMarker
import com.talnedex.phototoolslib.listeditor.common.data.ListEditorDataProvider
import com.talnedex.phototoolslib.listeditor.common.data.ListEditorModel
import com.talnedex.phototoolslib.util.ListJoiner

class ListEditorActivity : AppCompatActivity(), ListEditorMarker, ListEditorActions {

    private val model = ListEditorModel()

    // Convenience property for accessing data layer
    val provider: ListEditorModel
        get() = model
    /**
     * Set only from the SortOrder extra: 1 means ascending and any other value means descending.
     * When the extra is absent it defaults to 1, so ascending.
     */
    private var isSortAscending = false

    companion object {
        init {
            // Runs once, when the class is first loaded, so vector drawables from resources work
            // in compat views before any layout of this activity is inflated.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
        private val listFragmentTag = "list view"

        /**
         * Static entry point for UndoClickListener, because refreshLastRemoved is private.
         */
        fun undoLastRemoval(fragmentActivity: ListEditorActivity) {
            fragmentActivity.refreshLastRemoved()
        }

        public val valuesKey: String
            get() = valuesExtraKey


        private val valuesExtraKey = "values"

    }

    override fun onBackPressed() {
        // Activity should not respond to back key
    }

    private fun refreshLastRemoved() {
        // commitPending yields the restored item's position, or a negative value when there is
        // nothing to restore; in that case the fragment is not notified.
        val pos = provider.commitPending()
        if (pos >= 0) {
            // Display this undone item
            val fragment =
                supportFragmentManager.findFragmentByTag(listFragmentTag) as ListEditorFragment
            fragment.notifyItemInserted(pos)
        }
    }

    private var convertToTime: Boolean = false
    private var guideId: Int = 0

    /**
     * Only a checked item is changed: it is unchecked and the fragment is notified. An unchecked
     * item is left untouched.
     */
    fun restoreItem(position: Int) {
        val fragment =
            supportFragmentManager.findFragmentByTag(listFragmentTag)
        val item = provider.getItem(position)
        if (item.getChecked()) {
            item.setChecked(false)
            (fragment as ListEditorFragment).notifyItemRemoved(position)
        }
    }

    fun showItemRemovedSnackbar(position: Int) {
            val snackbar = Snackbar
                    .make(findViewById(R.id.container), R.string.snack_bar_text_item_removed, Snackbar.LENGTH_LONG)
            // The undo action calls back into this activity, so the snackbar holds a reference to
            // it while it is shown.
            snackbar.setAction(R.string.snack_bar_action_undo, UndoClickListener(this))
            snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.snackbar_action_color_done))
            snackbar.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_demo)

        // A saved state exists only on recreation, where the fragment manager brings back the
        // tagged fragment. This block is then skipped, so the intent is not re-read and no second
        // fragment is configured.
        if (savedInstanceState == null) {
            // first creation: set up the list fragment
            val fragment = ListEditorFragment()
            fragment.completionListener = this
            val intent = this.intent
            model.clear()
            if (intent != null) {
                val listToEdit = intent.getStringExtra("ListToEdit")
                // A missing GuideId extra yields 0.
                guideId = intent.getIntExtra("GuideId", 0)
                val title = intent.getStringExtra("Title")
                val order = intent.getIntExtra("SortOrder", 1)
                isSortAscending = order == 1
                val allowPin = intent.getBooleanExtra("AllowPin", false)
                convertToTime = intent.getBooleanExtra("ConvertToTime", false)
                val allowDismiss = intent.getBooleanExtra("AllowDismiss", false)
                fragment.configure(listToEdit, isSortAscending, convertToTime, guideId)
                this.title = title
            }
            // The tag is checked again so that a fragment already attached under it is never added
            // a second time.
            if (supportFragmentManager.findFragmentByTag(listFragmentTag) == null) {
                val ft = supportFragmentManager.beginTransaction()
                ft.add(R.id.container,fragment,listFragmentTag)

                ft.commit()
            }
        }
    }

    override fun addItems(values: List<String>) {
        val intent = Intent()
        // The values travel back as a single string joined by ListJoiner with "@" as the
        // separator, stored under valuesExtraKey, which callers read through valuesKey.
        val extra = ListJoiner.join(values, "@")
        intent.putExtra(valuesExtraKey, extra)
        setResult(AppCompatActivity.RESULT_OK, intent)
        finish()
    }

    override fun clear() {
        val intent = Intent()
        // The result intent carries no extras, so the caller gets no values.
        setResult(AppCompatActivity.RESULT_CANCELED, intent)
        finish()
    }

}
