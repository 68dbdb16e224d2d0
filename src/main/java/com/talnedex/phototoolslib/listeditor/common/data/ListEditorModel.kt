/*
 * Holds an ordered in-memory list of ListItem objects for the ListEditorDataProvider contract.
 * takePending lifts one item out and commitPending reinserts it, at its old index while that index
 * is still in range and otherwise at the end. moveItem and addItem clear the remembered index.
 * copyItems returns detached copies.
 */
package com.talnedex.phototoolslib.listeditor.common.data

import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemConstants

class ListEditorModel : ListEditorDataProvider() {

    private var pendingItem: ListItem? = null
    private var pendingIndex = -1

    private val items = ArrayList<ListItem>()

    override fun getCount(): Int {
        return items.size
    }

    fun clear(){
        items.clear()
    }

    /**
     * Each element is rebuilt through ListItem.copy, so edits to the returned items do not reach
     * this list.
     */
    fun  copyItems() : ArrayList<ListEditorData>{

        val copyItems = ArrayList<ListEditorData>()

        for (i in 0 until items.size)
            copyItems.add(items[i].copy())

        return copyItems
    }

    override fun getItem(index: Int): ListEditorData {

        if (index < 0 || index >= getCount())
            throw IndexOutOfBoundsException("index = " + index)

        return items[index]
    }

    override fun moveItem(from: Int, to: Int) {
        if (from == to)
            return

        // Indices follow removal: for [A,B,C], moveItem(0,2) removes A to give [B,C], then inserts
        // at 2 to give [B,C,A].
        val item = items.removeAt(from)
        items.add(to, item)

        pendingIndex = -1
    }

    fun addItem(type: Int, text: String, swipeReaction: Int){

        // The id is the list size before adding, so the first item gets 0.
        val newItem = ListItem(items.size.toLong(), type, text, swipeReaction)
        items.add(newItem)

        pendingIndex = -1
    }

    override fun takePending(index: Int) {
        // Only one item is held, so a second call before commitPending replaces it.
        pendingItem = items.removeAt(index)
        pendingIndex = index
    }

    override fun commitPending(): Int {

        val itemToAdd = pendingItem ?: return -1
        // Example: [A,B,C] with takePending(1) leaves [A,C], and commit then returns 1 and
        // restores [A,B,C]. Once pendingIndex has been reset to -1, the item goes at the end
        // instead.
        val index =
            if (pendingIndex >= 0 && pendingIndex < items.size) pendingIndex else items.size

        items.add(index, itemToAdd)
        pendingItem = null
        pendingIndex = -1

        return index
    }

    fun addItems (dataList: List<ListEditorData>){

        val it = dataList.iterator()

        while (it.hasNext())
            // Items are added by reference, and any element that is not a ListItem throws
            // ClassCastException.
            items.add(it.next() as ListItem)
    }

    fun addStrings(dataList: List<String>){

        // Ids start at 1 here and do not follow on from the ids of items already present.
        var id = 1

        val it = dataList.iterator()

        while (it.hasNext())
            items.add( ListItem(id++.toLong(),0, it.next(), SwipeableItemConstants.REACTION_CAN_SWIPE_DOWN) )
    }

    //класс item массива
    class ListItem(id: Long, type: Int, text: String, swipeReaction: Int): ListEditorData(){

        private val id: Long
        private val type: Int
        private var text: String = ""

        private var checked = false

        init {
            this.id = id
            this.type = type
            this.text = buildText(id, text, swipeReaction)
        }

        override fun getId(): Long {
            return id
        }

        override fun getType(): Int {
            return type
        }

        override fun getText(): String {
            return text
        }

        override fun setText(text: String) {
            this.text = text
        }

        override fun getChecked(): Boolean {
            return checked
        }

        override fun setChecked(checked: Boolean) {
            this.checked = checked
        }

        fun  copy(): ListEditorData{

            val copy = ListItem(id, type, text, 0)
            copy.setChecked(checked)

            return copy
        }

        /**
         * Equality and hashCode use only the text, so items with equal text but different ids
         * compare equal.
         */
        override fun equals (obj: Any?): Boolean {
            if (obj !is ListItem)
                return false
            return text == obj.text
        }

        override fun hashCode(): Int {
            return text.hashCode()
        }

        override fun toString() : String {
            return text
        }

        /**
         * The result is the text alone; id and swipeReaction do not change it.
         */
        private fun buildText(id: Long, text: String, swipeReaction: Int): String {

            val sb = StringBuilder()
            sb.append(text)

            return sb.toString()
        }
    }
}
