/*
 * Compares strings by their NumericValue doubles, using the sign of value2 minus value1. The
 * unflipped order puts larger values first, and ascending negates it.
 */
package com.talnedex.phototoolslib.listeditor

import com.talnedex.phototoolslib.math.NumericValue

internal class NumericComparator(private val ascending: Boolean) : java.util.Comparator<String> {
      /**
       * With ascending false, larger values come first, e.g. 2 before 1. Equal values give 0.
       */
      override fun compare(s1: String, s2: String): Int {
          val value2 = NumericValue(s2)
          val value1 = NumericValue(s1)
          // Taking the sign rather than converting the difference to Int keeps differences smaller
          // than one from collapsing to 0.
          var result =
              if ((value2.toDouble() - value1.toDouble()) < 0) {
                  -1
              }else if ((value2.toDouble() - value1.toDouble()) > 0) {
                  1
              }else {
                  0
              }

          if (ascending)
              result = -result
          return result
      }
}
