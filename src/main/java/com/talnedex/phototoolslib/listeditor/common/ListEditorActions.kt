/*
 * Interface for adding string items to a list editor and clearing it.
 */
package com.talnedex.phototoolslib.listeditor.common

interface ListEditorActions{

    fun addItems(dataList: List<String>)

    fun clear()
}
