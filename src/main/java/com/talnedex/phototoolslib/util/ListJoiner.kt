/*
 * Joins strings with a separator; an empty list gives an empty string.
 */
package com.talnedex.phototoolslib.util

object ListJoiner {
    fun join(values: List<String>, separator: String): String {
        return values.joinToString(separator)
    }
}
