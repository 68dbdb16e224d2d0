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
import c.e.a.a.a.d.q
import c.e.a.a.a.e.d_2
import c.e.a.a.a.f.b_2
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.talnedex.phototoolslib.R
import com.talnedex.phototoolslib.listeditor.common.ListEditorActions
import com.talnedex.phototoolslib.listeditor.common.data.DataProvider.ListEditorData
import com.talnedex.phototoolslib.listeditor.common.data.ListEditorDataProvider
import com.talnedex.phototoolslib.math.NumericValue
import java.util.Collections

/**
 * Edits a list of strings held by the host activity's provider. The initial entries come from the
 * '@'-separated title passed to configure.
 */
class ListEditorFragment : Fragment() {
    internal var recyclerView: RecyclerView? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    private var dataAdapter: ListEditorAdapter? = null
    private var wrappedAdapter: RecyclerView.Adapter<*>? = null
    private var shadowWrapper: q? = null
    private var swipeManager: d_2? = null
    private var dragManager: b_2? = null
    internal var completionListener : ListEditorActions? = null
    private var title: String? = null
    internal var ascending: Boolean = false
    internal var floatingMenu: FloatingActionMenu? = null
    internal var numeric: Boolean = false
    internal var titleRes : Int = 0
    private var rootView: View? = null

    /**
     * Sends the provider's item texts to the completion listener with duplicates removed and
     * first-seen order kept. The listener must already be set.
     */
    internal fun refreshItems() {
        val dataItems = listEditorDataProvider.copyItems()
        val values = ArrayList<String>(dataItems.size)
        for (item in dataItems) {
            val data = item.text
            // In numeric mode, entries equal to 0.0 are dropped. Duplicates are judged by
            // NumericValue's string form, not the raw text.
            if (numeric) {
                val numericValue = NumericValue(data)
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
    private val isLollipop: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

    /**
     * Everything built in onViewCreated is released and nulled here, so no view-bound object
     * outlives the view.
     */
    override fun onDestroyView() {
        if (shadowWrapper != null) {
            shadowWrapper!!.h()
            shadowWrapper = null
        }

        if (swipeManager != null) {
            swipeManager!!.e()
            swipeManager = null
        }

        if (dragManager != null) {
            dragManager!!.b()
            dragManager = null
        }

        if (recyclerView != null) {
            recyclerView!!.itemAnimator = null
            recyclerView!!.adapter = null
            recyclerView = null
        }

        // wrappedAdapter is handed to g.a only after the RecyclerView has let go of it.
        if (wrappedAdapter != null) {
            c.e.a.a.a.g.g.a(wrappedAdapter)
            wrappedAdapter = null
        }
        dataAdapter = null
        layoutManager = null
        super.onDestroyView()
        clearCache()
    }

    override fun onPause() {
        // Relies on onViewCreated having created shadowWrapper.
        shadowWrapper!!.a()
        super.onPause()
    }

    val listEditorDataProvider: ListEditorDataProvider
        get() {
            // The host must be a ListEditorActivity whose provider is a ListEditorDataProvider.
            // Otherwise this cast throws.
            return  (activity as ListEditorActivity).provider as ListEditorDataProvider
        }

    fun getTitle() :String? {
        return title
    }

    fun refreshListView() {
        dataAdapter!!.e()
        recyclerView!!.adapter = wrappedAdapter
        recyclerView!!.g(0)
    }

    fun notifyItemRemoved(position: Int) {
        dataAdapter!!.d(position)
    }

    fun notifyItemInserted(position : Int) {
        dataAdapter!!.e(position)
        recyclerView!!.adapter = wrappedAdapter
        recyclerView!!.g(position)
    }

    fun setCompletionListener(completionListener: ListEditorActions) {
        this.completionListener = completionListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_list_edit, container, false)
        f(true)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Non-null here because onCreateView returned the inflated rootView.
        recyclerView = this.view!!.findViewById<View>(R.id.recycler_view) as RecyclerView
        layoutManager = LinearLayoutManager(context)
        run {
            dragManager = b_2()
            dragManager!!.b(true)
            dragManager!!.a(true)
        }

        shadowWrapper = q()
        // The drawable must be a nine-patch for this cast to succeed.
        shadowWrapper!!.a(ContextCompat.getDrawable(context!!, R.drawable.material_shadow_z3) as NinePatchDrawable?)

        run {
            swipeManager = d_2()
        }

        run {
            val dataProvider = listEditorDataProvider
            dataAdapter = ListEditorAdapter(dataProvider)
            dataAdapter!!.setItemActionListener(FragmentItemListener(this))
        }

        // dataAdapter is wrapped by shadowWrapper, and that result by swipeManager. The outermost
        // adapter is the one set on the RecyclerView and released in onDestroyView.
        run {
            wrappedAdapter = shadowWrapper!!.a(dataAdapter)
            wrappedAdapter = swipeManager!!.a(wrappedAdapter!!)
        }

        val animator = c.e.a.a.a.b.e()
        animator.a(false)
        recyclerView!!.layoutManager = layoutManager
        recyclerView!!.adapter = wrappedAdapter
        recyclerView!!.itemAnimator = animator

        // This extra shadow decoration is added only below API 21.
        if (!isLollipop) {
            recyclerView!!.a(c.e.a.a.a.c.a_2((ContextCompat.getDrawable(context!!, R.drawable.material_shadow_z1) as NinePatchDrawable?)!!))
        }
        recyclerView!!.a(c.e.a.a.a.c.b_2(ContextCompat.getDrawable(context!!, R.drawable.list_divider_h), true))

        // Helpers are attached only after the layout manager and adapter are set.
        dragManager!!.a(recyclerView!!)
        swipeManager!!.a(recyclerView!!)
        shadowWrapper!!.a(recyclerView!!)

        animator.b(true)

        // Does nothing if configure was never given a title.
        loadItems(title, listEditorDataProvider, ascending)

        floatingMenu = view.findViewById<View>(R.id.floatingMenu) as FloatingActionMenu
        with(floatingMenu!!) {
            findViewById<FloatingActionButton>(R.id.action_add).setOnClickListener(AddClickListener(this@ListEditorFragment))
            findViewById<FloatingActionButton>(R.id.action_sort).setOnClickListener(SortClickListener(this@ListEditorFragment))
            findViewById<FloatingActionButton>(R.id.action_valid).setOnClickListener(ValidClickListener(this@ListEditorFragment))
            findViewById<FloatingActionButton>(R.id.action_raz).setOnClickListener(ResetClickListener(this@ListEditorFragment))
            findViewById<FloatingActionButton>(R.id.action_cancel).setOnClickListener(CancelClickListener(this@ListEditorFragment))
        }

        // titleRes must be a valid string resource, set through configure before the view is
        // created.
        rootView!!.findViewById<TextView>(R.id.textTitle).setText(titleRes)
    }

    /**
     * The HashSet removes duplicates and loses order. The sort then restores a defined order.
     */
    private fun sortStrings(values: MutableList<String>, ascending: Boolean) {
        val set = HashSet<String>(values)
        values.clear()
        values.addAll(set)
        Collections.sort(values, NumericComparator(ascending))
    }

    internal fun logItems(message: String, items : List<ListEditorData>) {
        val builder = StringBuilder(50)
        builder.append(message)

        for (item in items) {
            builder.append(item.text)
            builder.append(", ")
        }

        Log.d(TAG, builder.toString())
    }

    internal fun findAndRemoveItem(view: View?, isSelected : Boolean) {
        val position = recyclerView!!.e(view!!)
        if (position != RecyclerView.NO_POSITION) {
            (activity as ListEditorActivity).restoreItem(position)
        }
    }

    /**
     * Example: "3@1@3@@" splits to [3, 1, 3, "", ""]. Dropping trailing empties gives [3, 1, 3],
     * and deduplicating gives [3, 1]. These are then sorted and replace the provider's contents.
     */
    fun loadItems(title: String?, listEditorDataProvider: ListEditorDataProvider, ascending:Boolean) {
        if (title == null) {
            return
        }
        // Entries are separated by '@'; trailing empty entries are dropped.
        val values = title.split("@").dropLastWhile { it.isEmpty() }
        listEditorDataProvider.clear()
        val valuesFiltered = ArrayList<String>(values.size)
        for(value in values) {
            // Text entries are trimmed of spaces and control characters (anything <= ' '). Numeric
            // entries use NumericValue's string form.
            val v = if (numeric) NumericValue(value).toString() else value.trim { it <= ' ' }
            if (!valuesFiltered.contains(v))
                valuesFiltered.add(v)
        }
        sortStrings(valuesFiltered, ascending)
        listEditorDataProvider.addStrings(valuesFiltered)
    }

    /**
     * Items count as duplicates only as far as ListEditorData's equals and hashCode treat them as
     * equal.
     */
    internal fun sortItems(list : MutableList<ListEditorData>, ascending : Boolean) {
        val set = HashSet(list)
        list.clear()
        list.addAll(set)
        Collections.sort(list, ListItemComparator(ascending))
    }

    /**
     * onViewCreated reads these values, so this must be called before the view is created.
     */
    fun configure(title : String?, ascending : Boolean, numeric : Boolean, titleRes : Int) {
        this.title = title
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
