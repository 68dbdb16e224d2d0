/*
 * Abstract contract for a list editor's data: counting, indexed access, moving items, and taking
 * one item out to reinsert later. ListEditorData describes each item's id, type, text and checked
 * state.
 */
package com.talnedex.phototoolslib.listeditor.common.data

abstract class ListEditorDataProvider{

    abstract fun getCount(): Int
    abstract fun getItem(index: Int) : ListEditorData
    abstract fun moveItem(from: Int, to: Int)
    abstract fun takePending(index: Int)
    abstract fun commitPending() : Int

    //данные элемента списка
    abstract class ListEditorData {

        abstract fun getId(): Long
        abstract fun getType(): Int
        abstract fun getText(): String
        abstract fun getChecked(): Boolean
        abstract fun setText (text: String)
        abstract fun setChecked (checked: Boolean)
    }
}
