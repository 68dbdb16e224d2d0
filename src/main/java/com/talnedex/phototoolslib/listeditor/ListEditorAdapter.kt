/*
 * RecyclerView adapter for an editable list that supports drag-to-reorder and swipe-to-remove from
 * the advrecyclerview library, reading and writing every row through a ListEditorDataProvider.
 * Binding fills each row's EditText and, when the library flags a state change, picks a background
 * from the drag and swipe flags. During binding, isBinding stops the holder's ItemTextWatcher from
 * writing the text being set back into the provider; outside binding, edits are written to the
 * item at the holder's current adapter position. A drag moves the item in the provider and then
 * notifies the move. A right swipe on an unchecked item takes it out via takePending, notifies the
 * removal and then calls onItemSwiped, while a checked item is only unchecked and slid back. Row
 * clicks go through ItemClickListener and ItemLongClickListener to the optional
 * ItemActionListener.
 */
package com.talnedex.phototoolslib.listeditor

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemConstants
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemConstants
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionRemoveItem
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils
import com.talnedex.phototoolslib.R
import com.talnedex.phototoolslib.listeditor.common.data.ListEditorDataProvider
import com.talnedex.phototoolslib.listeditor.common.utils.DrawableStateHelper
import com.talnedex.phototoolslib.listeditor.common.utils.ViewHitTester

class ListEditorAdapter(private val mProvider: ListEditorDataProvider) : RecyclerView.Adapter<ListEditorAdapter.ItemViewHolder>(), DraggableItemAdapter<ListEditorAdapter.ItemViewHolder>, SwipeableItemAdapter<ListEditorAdapter.ItemViewHolder> {
    //region Companion Object
    companion object {
        private val logTag = "MyDSItemAdapter"
    }
    //endregion

    //region Internal Fields
    private val itemClickListener: View.OnClickListener = ItemClickListener(this)
    /**
     * Both click listeners are created once and shared by every bound row.
     */
    private val itemLongClickListener: View.OnClickListener = ItemLongClickListener(this)
    /**
     * True only while onBindViewHolder runs; ItemTextWatcher ignores text changes while it is set.
     */
    private var isBinding = false
    //endregion

    //region Public Fields and Interfaces
    var itemActionListener: ItemActionListener? = null

    /**
     * Callbacks for the adapter's owner; any of them is skipped when itemActionListener is null.
     */
    interface ItemActionListener {
        fun onItemSwiped(position: Int)

        /**
         *
         * Either select or unselect the item at the indicated position.
         *
         * @param itemView Some view in the item
         * @param select True if the item is to be selected; false if it is to be unselected.
         */
        fun onItemSelectionChanged(itemView: View?, select: Boolean)
    }
    //endregion

    //region Constructor
    init {
        // With stable ids, RecyclerView matches rows to items across moves and removals using
        // getItemId below, so each item's id must stay unique and unchanged.
        setHasStableIds(true)
    }
    //endregion

    //region RecyclerView.Adapter Overloads

    //region Adapter: getItemCount
    override
    fun getItemCount(): Int {
        return mProvider.getCount()
    }
    //endregion

    //region Adapter: getItemViewType / getItemId
    override
    /**
     * The item's type chooses the layout in onCreateViewHolder.
     */
    fun getItemViewType(position: Int): Int {
        return mProvider.getItem(position).getType()
    }

    override
    fun getItemId(position: Int): Long {
        return mProvider.getItem(position).getId()
    }
    //endregion

    //region Adapter: onCreateViewHolder
    override
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val layout: Int

        // Type 0 gets the read-write layout; any other type, for example 1 or 2, gets the
        // read-only one.
        if (viewType == 0) {
            layout = R.layout.list_item_readwrite_draggable
        } else {
            layout = R.layout.list_item_readonly_draggable
        }
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(layout, parent, false)

        // Each holder gets its own watcher, and the holder's constructor links the watcher back to
        // that holder.
        val textWatcher = ItemTextWatcher()
        return ItemViewHolder(view, textWatcher)
    }
    //endregion

    //region Adapter: onBindViewHolder
    override
    fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = mProvider.getItem(position)

        // Set before setText so the watcher's onTextChanged returns early instead of writing the
        // bound text back to the provider; it is cleared at the end of binding.
        isBinding = true
        // Dumps the whole list on every bind, so each bind costs time proportional to the item
        // count.
        logItems("onBindViewHolder:", mProvider, position)

        // A click on the whole row selects the item, while a click on its container unselects it
        // through dispatchLongClick.
        holder.itemView.setOnClickListener(itemClickListener)
        holder.containerLayout.setOnClickListener(itemLongClickListener)

        holder.editText.setText(item.getText())
        // The watcher logs this position. Edits go to the holder's current adapter position, which
        // also follows moves and removals.
        holder.textWatcher.setPosition(position)

        // Set background resource (target view ID: container)
        val dragState = holder.dragStateFlags
        // The bits tested below come from the drag and swipe state flags that the library keeps on
        // the holder.
        val swipeState = holder.swipeStateFlags

        // state flags: bit 31 = updated, bit 1 = active, bit 0 = dragging / swiping
        if ((dragState and DraggableItemConstants.STATE_FLAG_IS_UPDATED) != 0
                || (swipeState and SwipeableItemConstants.STATE_FLAG_IS_UPDATED) != 0) {

            var bgResId: Int

            // The order decides between overlapping flags. For example, a drag state with both
            // IS_ACTIVE and DRAGGING set gets the active drawable, and drag states are checked
            // before any swipe state.
            if ((dragState and DraggableItemConstants.STATE_FLAG_IS_ACTIVE) != 0) {
                bgResId = R.drawable.bg_item_dragging_active_state

                // need to clear drawable state here to get correct appearance of the dragging item.
                DrawableStateHelper.resetDrawableState(holder.containerLayout.foreground)

            } else if ((dragState and DraggableItemConstants.STATE_FLAG_DRAGGING) != 0) {
                bgResId = R.drawable.bg_item_dragging_state
            } else if ((swipeState and SwipeableItemConstants.STATE_FLAG_IS_ACTIVE) != 0) {
                bgResId = R.drawable.bg_item_swiping_active_state
            } else if ((swipeState and SwipeableItemConstants.STATE_FLAG_SWIPING) != 0) {
                bgResId = R.drawable.bg_item_swiping_state
            } else {
                bgResId = R.drawable.bg_item_normal_state
            }

            holder.containerLayout.setBackgroundResource(bgResId)
        }

        // A checked item is placed fully off the window to the left, and an unchecked one sits at
        // offset 0.
        holder.setSwipeItemHorizontalSlideAmount(if (item.getChecked()) SwipeableItemConstants.OUTSIDE_OF_THE_WINDOW_LEFT else 0f)
        isBinding = false
    }
    //endregion

    //endregion

    //region DraggableItemAdapter Implementation
    override
    /**
     * Drops are allowed at every position.
     */
    fun onCheckCanDrop(fromPosition: Int, toPosition: Int): Boolean {
        return true
    }

    override
    fun onMoveItem(fromPosition: Int, toPosition: Int) {
        Log.d(logTag, "onMoveItem(fromPosition = " + fromPosition + ", toPosition = " + toPosition + ")")

        // A move onto the same position changes nothing and sends no notification.
        if (fromPosition == toPosition) {
            return
        }

        // The provider is reordered before the notification, so rows rebound afterwards read the
        // new order.
        mProvider.moveItem(fromPosition, toPosition)

        notifyItemMoved(fromPosition, toPosition)
    }
    //endregion

    //region SwipeableItemAdapter Implementation
    override
    fun onSwipeItem(holder: ItemViewHolder, position: Int, result: Int): SwipeResultAction? {
        Log.d(logTag, "onSwipeItem(position = $position, result = $result)")

        // Maps the swipe result to an action; returning null means the library performs no
        // follow-up action.
        when (result) {
            SwipeableItemConstants.RESULT_CANCELED -> {
                // On cancel, a valid position still gets an unpin action, which unchecks the item
                // if it is checked.
                return if (position != RecyclerView.NO_POSITION)
                    SwipeUnpinAction(this, position)
                else
                    null
            }
            // Left swipes are not offered by onGetSwipeReactionType, and would get no action here.
            SwipeableItemConstants.RESULT_SWIPED_LEFT -> {
                return null
            }
        // checked items only slide back; the others are removed
            SwipeableItemConstants.RESULT_SWIPED_RIGHT -> {
                return if (mProvider.getItem(position).getChecked())
                    SwipeUnpinAction(this, position)
                else
                    SwipeRemoveAction(this, position)
            }
            else -> return if (position != RecyclerView.NO_POSITION)
                SwipeUnpinAction(this, position)
            else
                null
        }
    }

    private
    /**
     * Result action that, when performed, unchecks the item at the captured position and notifies
     * a change, so the rebind slides it back to offset 0. onCleanUp drops the adapter reference
     * once the action is done.
     */
    class SwipeUnpinAction(private var adapter: ListEditorAdapter?, private val position: Int) : SwipeResultActionDefault() {
        override
        fun onCleanUp() {
            super.onCleanUp()
            adapter = null
        }

        override
        fun onPerformAction() {
            super.onPerformAction()

            val item = adapter!!.mProvider.getItem(position)

            if (item.getChecked()) {
                item.setChecked(false)
                adapter!!.notifyItemChanged(position)
            }
        }
    }

    private
    /**
     * Removal result action: it takes the item out of the provider through takePending and
     * notifies the removal. After the slide animation ends, it reports the position to the
     * listener, if one is set. The adapter reference is dropped in onCleanUp.
     */
    class SwipeRemoveAction(private var adapter: ListEditorAdapter?, private val position: Int) : SwipeResultActionRemoveItem() {

        override
        fun onCleanUp() {
            super.onCleanUp()
            adapter = null
        }

        override
        fun onPerformAction() {
            super.onPerformAction()

            // The provider shrinks before notifyItemRemoved, so the item count already matches
            // when RecyclerView reacts.
            adapter!!.mProvider.takePending(position)
            adapter!!.notifyItemRemoved(position)
        }

        override
        fun onSlideAnimationEnd() {
            super.onSlideAnimationEnd()
            // Swipe action is performed; tell the listener

            if (adapter!!.itemActionListener != null) {
                adapter!!.itemActionListener!!.onItemSwiped(position)
            }
        }
    }

    override
    /**
     * Sets the itemView background shown behind the sliding container. An unknown direction leaves
     * bgRes at 0, and setBackgroundResource(0) removes the background.
     */
    fun onSetSwipeBackground(holder: ItemViewHolder, position: Int, direction: Int) {
        var bgRes = 0
        when (direction) {
            SwipeableItemConstants.DRAWABLE_SWIPE_NEUTRAL_BACKGROUND -> bgRes = R.drawable.bg_swipe_item_neutral
            SwipeableItemConstants.DRAWABLE_SWIPE_LEFT_BACKGROUND -> bgRes = R.drawable.bg_swipe_item_left
            SwipeableItemConstants.DRAWABLE_SWIPE_RIGHT_BACKGROUND -> bgRes = R.drawable.bg_swipe_item_right
        }

        holder.itemView.setBackgroundResource(bgRes)
    }

    override
    fun onSwipeItemStarted(holder: ItemViewHolder, position: Int) {

    }

    /**
     * Returning null puts no range limit on dragging, so an item may be dropped at any position.
     */
    override fun onGetItemDraggableRange(holder: ItemViewHolder, position: Int): ItemDraggableRange? {
        return null
    }

    //endregion

    //region Drag start and swipe reaction
    override
    fun onCheckCanStartDrag(holder: ItemViewHolder, position: Int, x: Int, y: Int): Boolean {
        val containerView = holder.containerLayout
        val dragHandleView = holder.dragHandle

        // Converts the touch point into the container's coordinates by subtracting its left and
        // top plus its translation, rounded by adding 0.5 and truncating. Example: left 10 and
        // translationX 2.6 give 10 + (3.1).toInt() = 13, so a touch at x = 40 is tested at 27.
        val offsetX = containerView.getLeft() + (ViewCompat.getTranslationX(containerView) + 0.5f).toInt()
        val offsetY = containerView.getTop() + (ViewCompat.getTranslationY(containerView) + 0.5f).toInt()

        return ViewHitTester.hitTest(dragHandleView, x - offsetX, y - offsetY)
    }

    override
    fun onGetSwipeReactionType(holder: ItemViewHolder, position: Int, x: Int, y: Int): Int {
        // no swiping while the drag handle is touched
        return if (onCheckCanStartDrag(holder, position, x, y)) SwipeableItemConstants.REACTION_CAN_NOT_SWIPE_ANY else SwipeableItemConstants.REACTION_CAN_SWIPE_RIGHT
    }

    override
    fun onItemDragStarted(position: Int) {

    }

    override
    fun onItemDragFinished(fromPosition: Int, toPosition: Int, results: Boolean) {

    }
    //endregion

    //region Bound View Holder Class
    class ItemViewHolder : AbstractDraggableSwipeableItemViewHolder {
        val containerLayout: FrameLayout
        val dragHandle: View
        val editText: EditText
        val textWatcher: ItemTextWatcher

        /**
         * The views are looked up once per holder. The watcher is attached to the EditText for the
         * holder's whole life, so it must tell binding changes from user edits.
         */
        constructor(v: View, myCustomEditTextListener: ItemTextWatcher) : super(v) {
            this.containerLayout = v.findViewById(R.id.container)
            this.dragHandle = v.findViewById(R.id.drag_handle)
            this.editText = v.findViewById(android.R.id.text1)
            this.textWatcher = myCustomEditTextListener
            // Gives the watcher its holder, so onTextChanged can read the holder's
            // adapterPosition.
            myCustomEditTextListener.holder = this
            editText.addTextChangedListener(myCustomEditTextListener)
        }

        /**
         * Only containerLayout slides during a swipe, uncovering the itemView background set in
         * onSetSwipeBackground.
         */
        override fun getSwipeableContainerView(): View {
            return containerLayout
        }
    }
    //endregion

    //region Interop
    internal fun dispatchClick(v: View) {
        itemActionListener?.onItemSelectionChanged(v, true)
    }

    internal fun dispatchLongClick(v: View) {
        // Resolves the row's item view from the clicked child before reporting an unselect.
        itemActionListener?.onItemSelectionChanged(RecyclerViewAdapterUtils.getParentViewHolderItemView(v), false)
    }

    inner class ItemTextWatcher : TextWatcher {
        /**
         * Kept only for the log line; edits use the holder's adapter position instead.
         */
        private var position: Int = 0
        /** Its adapter position follows moves and removals that rebind no row. */
        internal var holder: ItemViewHolder? = null

        fun setPosition(newPosition: Int) {
            this.position = newPosition
            Log.d(logTag, "onTextChanged: Position = " + newPosition)
        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            // Text set by onBindViewHolder is skipped so it is not written back as an edit.
            if (isBinding) return
            val position = holder!!.adapterPosition
            // A row that is no longer in the list has no position, so the edit is dropped instead
            // of throwing.
            if (position < 0 || position >= mProvider.getCount()) return
            val item = mProvider.getItem(position)
            // The provider item is updated on every keystroke with the full current text.
            item.setText(charSequence.toString())
            logItems("onTextChanged:", mProvider, position)
        }

        override fun afterTextChanged(editable: Editable) {

        }
    }

    /**
     * Builds one log line such as "onBindViewHolder:Dump(1)=b // Items:2=a, b, " for position 1 of
     * the items a and b, listing every item's text after the current one.
     */
    private fun logItems(tag: String, provider: ListEditorDataProvider, position: Int) {
        val sb = StringBuilder(50)
        val itemCount = provider.getCount()
        val curText = provider.getItem(position).getText()

        sb.append("Dump(").append(position).append(")=").append(curText)
        sb.append(" // Items:").append(itemCount).append("=")

        for (i in 0..itemCount - 1) {
            val item = provider.getItem(i)
            sb.append(item.getText()).append(", ")
        }
        Log.d(logTag, tag + sb.toString())
    }


    //endregion
}
