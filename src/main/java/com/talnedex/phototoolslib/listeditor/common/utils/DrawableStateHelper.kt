/*
 * Clears a drawable's state by setting an empty state array; a null drawable is ignored.
 */
package com.talnedex.phototoolslib.listeditor.common.utils

import android.graphics.drawable.Drawable

//сброс состояния дрэйблов
object DrawableStateHelper{

    private val EMPTY_STATE = IntArray(0)

    @JvmStatic
    fun resetDrawableState (drawable: Drawable?) {
        drawable?.setState(EMPTY_STATE)
    }
}
