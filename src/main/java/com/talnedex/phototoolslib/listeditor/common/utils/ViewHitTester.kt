package com.talnedex.phototoolslib.listeditor.common.utils

import android.view.View
import androidx.core.view.ViewCompat

//проверка попадания координат в границы вью
object ViewHitTester{

    //границы вью сдвигаются на округлённое смещение (translation)
    @JvmStatic
    fun hitTest (view: View, x: Int, y: Int) : Boolean {
        // Adding 0.5 and truncating rounds non-negative offsets, so 2.6 becomes 3.
        val tx = (ViewCompat.getTranslationX(view) + 0.5f).toInt()
        val ty = (ViewCompat.getTranslationY(view) + 0.5f).toInt()

        // Edges are inclusive, so a point on the border counts as a hit.
        return view.left + tx <= x && view.right + tx >= x && view.top + ty <= y && view.bottom + ty >= y
    }
}
