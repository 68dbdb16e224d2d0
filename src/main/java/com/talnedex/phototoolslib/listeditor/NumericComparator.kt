package com.talnedex.phototoolslib.listeditor

import com.talnedex.phototoolslib.math.NumericValue

internal class NumericComparator(private val ascending: Boolean) : java.util.Comparator<String> {
      /**
       * With ascending false, larger values come first, e.g. 2 before 1. Equal values give 0.
       */
      override fun compare(s1: String, s2: String): Int {
          val d1 = NumericValue(s2)
          val d2 = NumericValue(s1)
          var endPosition =
              if ((d1.toDouble() - d2.toDouble()) < 0) {
                  -1
              }else if ((d1.toDouble() - d2.toDouble()) > 0) {
                  1
              }else {
                  0
              }

          if (ascending)
              endPosition = -endPosition
          return endPosition
      }
}
