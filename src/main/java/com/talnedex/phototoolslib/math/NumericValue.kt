/*
 * Parses typed numbers leniently into a Double and prints them back in their shortest form.
 */
package com.talnedex.phototoolslib.math

import java.math.BigDecimal

/**
 * A number typed as text: spaces are trimmed and a comma is read as the decimal point, so "2,8"
 * is 2.8. Text that is not a number reads as 0.0.
 */
class NumericValue(text: String) {
    /**
     * "Infinity" and "NaN" parse, but they fail isFinite, so they become 0.0, just as blank text
     * does.
     */
    private val value: Double = text.trim().replace(",", ".").toDoubleOrNull()?.takeIf { it.isFinite() } ?: 0.0

    fun toDouble(): Double {
        return value
    }

    /**
     * The canonical form without trailing zeros: "2.80", "2,8" and "2.8" all give "2.8", "4.0" gives "4".
     */
    override fun toString(): String {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString()
    }
}
