/*
 * Orders list items numerically by parsing their text, so "2,8" ranks as 2.8, and text that is not
 * a number ranks as 0.0, level with "0".
 */
package math.sort

import com.talnedex.phototoolslib.math.NumericValue

/**
 * The key a list item is ordered by: the numeric value of its text.
 */
class SortKey(private val text: String) {
    fun rank(): Double {
        return NumericValue(text).toDouble()
    }
}
