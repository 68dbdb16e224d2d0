/*
 * Runs the editing screen. configure stores the source string, sort direction, numeric mode and
 * title resource. onViewCreated wraps a ListEditorAdapter in drag and swipe adapters, attaches the
 * managers, loads the source into the host's ListEditorModel and binds each floating menu button
 * to a listener class. Those listeners change the provider through this fragment, then call
 * refreshListView or notifyItemInserted to redraw. onViewCreated, onPause and onDestroyView share
 * the manager and adapter fields, and onDestroyView releases and nulls them so a retained instance
 * can build fresh ones.
 */
package com.talnedex.phototoolslib.listeditor

import android.graphics.drawable.NinePatchDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator
import com.h6ah4i.android.widget.advrecyclerview.decoration.ItemShadowDecorator
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.talnedex.phototoolslib.R
import com.talnedex.phototoolslib.listeditor.common.ListEditorActions
import com.talnedex.phototoolslib.listeditor.common.data.ListEditorDataProvider.ListEditorData
import com.talnedex.phototoolslib.listeditor.common.data.ListEditorModel
import com.talnedex.phototoolslib.math.NumericValue
import java.util.Collections

/**
 * Edits a list of strings held by the host activity's provider. The initial entries come from the
 * '@'-separated list passed to configure.
 */
class ListEditorFragment : Fragment() {
    /**
     * Internal so the click listeners can scroll it. It is null before onViewCreated and after
     * onDestroyView, and callers use !! on it.
     */
    internal var recyclerView: RecyclerView? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    private var dataAdapter: ListEditorAdapter? = null
    private var wrappedAdapter: RecyclerView.Adapter<*>? = null
    private var dragDropManager: RecyclerViewDragDropManager? = null
    private var swipeManager: RecyclerViewSwipeManager? = null
    private var touchActionGuardManager: RecyclerViewTouchActionGuardManager? = null
    /**
     * Must be set through setCompletionListener before the valid or cancel buttons are pressed,
     * because both handlers dereference it with !!.
     */
    internal var completionListener : ListEditorActions? = null
    /**
     * Kept after loading so the reset button can reload the same source string.
     */
    private var listToEdit: String? = null
    /**
     * With false, NumericComparator puts larger values first.
     */
    internal var ascending: Boolean = false
    internal var floatingMenu: FloatingActionMenu? = null
    /**
     * When true, loadItems and refreshItems pass each entry through NumericValue instead of using
     * the raw text.
     */
    internal var numeric: Boolean = false
    /**
     * String resource shown in textTitle. It must be set by configure before onViewCreated runs.
     */
    internal var titleRes : Int = 0
    private var rootView: View? = null

    /**
     * Reads the provider's texts in their current order and keeps only the first occurrence of
     * each, e.g. a, b, a gives a, b. In numeric mode the normalised NumericValue text is compared
     * instead of the raw text. The result is handed to completionListener.
     */
    internal fun refreshItems() {
        val dataItems = listEditorDataProvider.copyItems()
        val values = ArrayList<String>(dataItems.size)
        for (item in dataItems) {
            val data = item.getText()
            if (numeric) {
                val numericValue = NumericValue(data)
                // Entries whose value reads as 0.0 are dropped in numeric mode only.
                if (numericValue.toDouble() != 0.0) {
                    val value = numericValue.toString()
                    if (!values.contains(value)) {
                        values.add(value)
                    }
                }
            } else {
                if (!values.contains(data)) {
                    values.add(data)
                }
            }
        }

        completionListener!!.addItems(values)
    }
    /**
     * Below API 21 an ItemShadowDecorator draws item shadows in onViewCreated.
     */
    private val isLollipop: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

    /**
     * Releases the drag, swipe and touch-guard managers first, then detaches the RecyclerView.
     * Every field is nulled so a retained instance starts clean in the next onViewCreated.
     */
    override fun onDestroyView() {
        if (dragDropManager != null) {
            dragDropManager!!.release()
            dragDropManager = null
        }

        if (swipeManager != null) {
            swipeManager!!.release()
            swipeManager = null
        }

        if (touchActionGuardManager != null) {
            touchActionGuardManager!!.release()
            touchActionGuardManager = null
        }

        if (recyclerView != null) {
            recyclerView!!.itemAnimator = null
            recyclerView!!.adapter = null
            recyclerView = null
        }

        // wrappedAdapter is handed to releaseAll only after the RecyclerView has let go of it.
        if (wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(wrappedAdapter)
            wrappedAdapter = null
        }
        dataAdapter = null
        layoutManager = null
        super.onDestroyView()
        clearCache()
    }

    /**
     * Cancels any drag in progress so it does not continue past the pause.
     */
    override fun onPause() {
        // Relies on onViewCreated having created dragDropManager.
        dragDropManager!!.cancelDrag()
        super.onPause()
    }

    /**
     * Read from the host on every access rather than cached, so it follows the current activity.
     */
    val listEditorDataProvider: ListEditorModel
        get() {
            // The host must be a ListEditorActivity. Otherwise this cast throws.
            return  (activity as ListEditorActivity).provider
        }

    fun getListToEdit() :String? {
        return listToEdit
    }

    /**
     * Redraws everything. It reassigns the wrapped adapter to the RecyclerView and returns to the
     * top.
     */
    fun refreshListView() {
        dataAdapter!!.notifyDataSetChanged()
        recyclerView!!.adapter = wrappedAdapter
        recyclerView!!.scrollToPosition(0)
    }

    /**
     * Notifies the inner dataAdapter only. Unlike notifyItemInserted, it does not reset the
     * adapter or scroll.
     */
    fun notifyItemRemoved(position: Int) {
        dataAdapter!!.notifyItemRemoved(position)
    }

    /**
     * After notifying, it reassigns the wrapped adapter and scrolls so the inserted position is
     * visible.
     */
    fun notifyItemInserted(position : Int) {
        dataAdapter!!.notifyItemInserted(position)
        recyclerView!!.adapter = wrappedAdapter
        recyclerView!!.scrollToPosition(position)
    }

    fun setCompletionListener(completionListener: ListEditorActions) {
        this.completionListener = completionListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_list_edit, container, false)
        // A retained instance keeps the configure values across configuration changes, while its
        // views are still destroyed and recreated.
        retainInstance = true

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // this.view is the rootView returned by onCreateView, so it is set at this point.
        recyclerView = this.view!!.findViewById(R.id.recycler_view)
        layoutManager = LinearLayoutManager(context)
        run {
            // Blocks vertical scrolling while item animations run.
            touchActionGuardManager = RecyclerViewTouchActionGuardManager()
            touchActionGuardManager!!.setInterceptVerticalScrollingWhileAnimationRunning(true)
            touchActionGuardManager!!.isEnabled = true
        }

        dragDropManager = RecyclerViewDragDropManager()
        // Shadow drawn under a dragged item. The cast requires the drawable to be a nine-patch.
        dragDropManager!!.setDraggingItemShadowDrawable(ContextCompat.getDrawable(context!!, R.drawable.material_shadow_z3) as NinePatchDrawable?)

        run {
            swipeManager = RecyclerViewSwipeManager()
        }

        run {
            val dataProvider = listEditorDataProvider
            dataAdapter = ListEditorAdapter(dataProvider)
            dataAdapter!!.itemActionListener = FragmentItemListener(this)
        }

        // dataAdapter is wrapped by dragDropManager, and that result by swipeManager. The outermost
        // adapter is the one set on the RecyclerView and released in onDestroyView.
        run {
            wrappedAdapter = dragDropManager!!.createWrappedAdapter(dataAdapter!!)
            wrappedAdapter = swipeManager!!.createWrappedAdapter(wrappedAdapter!!)
        }

        // Change animations are turned off on the swipe-dismiss animator.
        val animator = SwipeDismissItemAnimator()
        animator.supportsChangeAnimations = false
        recyclerView!!.layoutManager = layoutManager
        recyclerView!!.adapter = wrappedAdapter
        recyclerView!!.itemAnimator = animator

        if (!isLollipop) {
            recyclerView!!.addItemDecoration(ItemShadowDecorator((ContextCompat.getDrawable(context!!, R.drawable.material_shadow_z1) as NinePatchDrawable?)!!))
        }
        recyclerView!!.addItemDecoration(SimpleListDividerDecorator(ContextCompat.getDrawable(context!!, R.drawable.list_divider_h), true))

        // Attach order gives the touch guard first claim on touches, then swipe, then drag.
        touchActionGuardManager!!.attachRecyclerView(recyclerView!!)
        swipeManager!!.attachRecyclerView(recyclerView!!)
        dragDropManager!!.attachRecyclerView(recyclerView!!)

        animator.setDebug(true)

        // Does nothing if configure was never given a list.
        loadItems(listToEdit, listEditorDataProvider, ascending)

        // Each button gets its own listener object that holds this fragment, and every handler
        // closes this menu.
        floatingMenu = view.findViewById(R.id.floatingMenu)
        with(floatingMenu!!) {
            findViewById<FloatingActionButton>(R.id.action_add).setOnClickListener(AddClickListener(this@ListEditorFragment))
            findViewById<FloatingActionButton>(R.id.action_sort).setOnClickListener(SortClickListener(this@ListEditorFragment))
            findViewById<FloatingActionButton>(R.id.action_valid).setOnClickListener(ValidClickListener(this@ListEditorFragment))
            findViewById<FloatingActionButton>(R.id.action_raz).setOnClickListener(ResetClickListener(this@ListEditorFragment))
            findViewById<FloatingActionButton>(R.id.action_cancel).setOnClickListener(CancelClickListener(this@ListEditorFragment))
        }

        rootView!!.findViewById<TextView>(R.id.textTitle).setText(titleRes)
    }

    /**
     * Removes duplicates through a HashSet, which loses the order, then sorts with
     * NumericComparator. For example, 1, 3, 2 with ascending false becomes 3, 2, 1.
     */
    private fun sortStrings(values: MutableList<String>, ascending: Boolean) {
        val set = HashSet<String>(values)
        values.clear()
        values.addAll(set)
        Collections.sort(values, NumericComparator(ascending))
    }

    /**
     * Each text is followed by ", ", so a, b logs as the message followed by "a, b, ".
     */
    internal fun logItems(message: String, items : List<ListEditorData>) {
        val builder = StringBuilder(50)
        builder.append(message)

        for (item in items) {
            builder.append(item.getText())
            builder.append(", ")
        }

        Log.d(TAG, builder.toString())
    }

    /**
     * Maps the item view to its adapter position and passes it to the host's restoreItem. A view
     * with no adapter position gives NO_POSITION and is ignored, and a null view throws.
     */
    internal fun findAndRemoveItem(view: View?, isSelected : Boolean) {
        val position = recyclerView!!.getChildAdapterPosition(view!!)
        if (position != RecyclerView.NO_POSITION) {
            (activity as ListEditorActivity).restoreItem(position)
        }
    }

    /**
     * A null source returns before the provider is cleared, so its contents stay. For example, "b@
     * a@b@" splits to b, " a", b, then trims and deduplicates to b, a before sorting.
     */
    fun loadItems(listToEdit: String?, listEditorDataProvider: ListEditorModel, ascending:Boolean) {
        if (listToEdit == null) {
            return
        }
        // Entries are separated by '@'; trailing empty entries are dropped.
        val values = listToEdit.split("@").dropLastWhile { it.isEmpty() }
        listEditorDataProvider.clear()
        val valuesFiltered = ArrayList<String>(values.size)
        for(value in values) {
            // Non-numeric entries lose leading and trailing characters up to space. Numeric
            // entries are passed to NumericValue untrimmed, and the numeric field is read rather
            // than a parameter.
            val v = if (numeric) NumericValue(value).toString() else value.trim { it <= ' ' }
            if (!valuesFiltered.contains(v))
                valuesFiltered.add(v)
        }
        sortStrings(valuesFiltered, ascending)
        listEditorDataProvider.addStrings(valuesFiltered)
    }

    /**
     * Which items count as duplicates depends on ListEditorData equality. The survivors are
     * ordered by ListItemComparator.
     */
    internal fun sortItems(list : MutableList<ListEditorData>, ascending : Boolean) {
        val set = HashSet(list)
        list.clear()
        list.addAll(set)
        Collections.sort(list, ListItemComparator(ascending))
    }

    /**
     * Only stores values. They affect loading only if set before onViewCreated or passed to a
     * later loadItems call.
     */
    fun configure(listToEdit : String?, ascending : Boolean, numeric : Boolean, titleRes : Int) {
        this.listToEdit = listToEdit
        this.ascending = ascending
        this.numeric = numeric
        this.titleRes = titleRes
    }

    private var cache:
            HashMap<Any, Any>? = null

    fun clearCache(){
        if (cache != null)
            cache!!.clear()
    }

    companion object {
        private val TAG = "ListEditorFragment"
    }
}
