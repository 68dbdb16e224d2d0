// Stand-in for the com.jp.wheelview wheel widget (not served here): a small working wheel on
// NumberPicker. Its listener hears selecting(...) while the wheel scrolls and endSelect(...) once a
// value is chosen.
package com.jp.wheelview

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker

class WheelView(context: Context, attrs: AttributeSet?) : NumberPicker(context, attrs),
    NumberPicker.OnValueChangeListener, NumberPicker.OnScrollListener {

    interface OnSelectListener {
        fun endSelect(id: Int, index: Int, text: String, position: Int)
        fun selecting(id: Int, index: Int, text: String, position: Int)
    }

    private var data: List<String> = listOf("")
    private var listener: OnSelectListener? = null
    private var scrolling = false

    init {
        wrapSelectorWheel = false
        setOnValueChangedListener(this)
        setOnScrollListener(this)
    }

    /** Shows the given items; an empty list shows one empty item. */
    fun setData(items: ArrayList<String>) {
        data = if (items.isEmpty()) listOf("") else items
        displayedValues = null
        minValue = 0
        maxValue = data.size - 1
        displayedValues = data.toTypedArray()
    }

    /** Selects the item at index without telling the listener. */
    fun setDefault(index: Int) {
        value = index
    }

    fun getSelected(): Int = value

    fun getSelectedText(): String = data[value]

    fun setOnSelectListener(listener: OnSelectListener) {
        this.listener = listener
    }

    override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
        if (scrolling) {
            listener?.selecting(id, newVal, data[newVal], newVal)
        } else {
            listener?.endSelect(id, newVal, data[newVal], newVal)
        }
    }

    override fun onScrollStateChange(view: NumberPicker, scrollState: Int) {
        scrolling = scrollState != NumberPicker.OnScrollListener.SCROLL_STATE_IDLE
        if (!scrolling) {
            listener?.endSelect(id, value, getSelectedText(), value)
        }
    }
}
