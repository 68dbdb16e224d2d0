/*
 * Unit tests, needing no Android runtime, of the helpers that read numbers from text and sort
 * them: QuickSort, DoubleArrays with DoubleComparator, NumericValue and SortKey, the list editor's
 * comparators, and Pair. Each test builds its own inputs, so the tests share no state and can run
 * in any order.
 */
package com.ralvavia.hyperfocale

import com.talnedex.phototoolslib.listeditor.ListItemComparator
import com.talnedex.phototoolslib.listeditor.NumericComparator
import com.talnedex.phototoolslib.listeditor.common.data.ListEditorModel.ListItem
import com.talnedex.phototoolslib.math.NumericValue
import d.Pair
import math.sort.DoubleArrays
import math.sort.DoubleComparator
import math.sort.SortKey
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test

class SortingRulesTest {

    @Test
    fun quickSortSortsInPlaceWithDuplicates() {
        val array = arrayOf(5, 1, 4, 1, 9, 0, 4)
        // assertEquals on arrays compares references, so this checks that sort returns the same
        // array it reordered in place; both 1s and both 4s stay.
        assertEquals(array, QuickSort.sort(array))
        assertArrayEquals(arrayOf(0, 1, 1, 4, 4, 5, 9), array)
        assertArrayEquals(arrayOf<String>(), QuickSort.sort(arrayOf<String>()))
    }

    @Test
    fun parseAndSortValuesReadsCommasAndReordersTheTexts() {
        val texts = arrayOf("5,6", "2.8", "1+1")
        // Commas read as decimal points, and "1+1" is expected to read as 2.0; the texts array is
        // then reordered in step with the values 2.0, 2.8, 5.6.
        assertArrayEquals(doubleArrayOf(2.0, 2.8, 5.6), DoubleArrays.parseAndSortValues(texts), 0.0)
        assertArrayEquals(arrayOf("1+1", "2.8", "5,6"), texts)
        assertNull(DoubleArrays.toDoubleArray(null, 0.0))
    }

    @Test
    fun bubbleSortIsStableAndComparatorTreatsNaNAsEqual() {
        val values = arrayOf(2.0, 1.0, 2.0, 1.0)
        val others = arrayOf("a", "b", "c", "d")
        DoubleArrays.bubbleSort(values, others, DoubleComparator)
        // Equal keys keep their order: the two 1.0 carry "b" then "d", and the two 2.0 carry "a"
        // then "c".
        assertArrayEquals(arrayOf("b", "d", "a", "c"), others)
        // NaN against 1.0 gives 0, a tie rather than an order.
        assertEquals(0, DoubleComparator.compare(Double.NaN, 1.0))
        assertEquals(-1, DoubleComparator.compare(1.0, 2.0))
    }

    @Test
    fun numericValueAndSortKeyReadCommasAndUnparseableAsZero() {
        // Commas become points, surrounding spaces and trailing zeros go, and "4.0" prints as "4";
        // unreadable text and non-finite values read as 0.
        assertEquals("2.8", NumericValue("2,80").toString())
        assertEquals("2.8", NumericValue(" 2.8 ").toString())
        assertEquals("4", NumericValue("4.0").toString())
        assertEquals(0.0, NumericValue("f/8").toDouble(), 0.0)
        assertEquals(0.0, NumericValue("Infinity").toDouble(), 0.0)
        assertEquals(5.6, SortKey("5,6").rank(), 0.0)
    }

    @Test
    fun listComparatorsOrderByValueAscendingOrDescending() {
        val texts = mutableListOf("4", "2,8", "11")
        texts.sortWith(NumericComparator(true))
        // Order is by value, not by text: compared as strings, "11" would come before "4".
        assertEquals(listOf("2,8", "4", "11"), texts)
        texts.sortWith(NumericComparator(false))
        assertEquals(listOf("11", "4", "2,8"), texts)
        val items = mutableListOf(ListItem(0, 0, "11", 0), ListItem(1, 0, "4", 0))
        items.sortWith(ListItemComparator(true))
        assertEquals("[4, 11]", items.toString())
        items.sortWith(ListItemComparator(false))
        assertEquals("[11, 4]", items.toString())
        // Texts with the same value compare equal whether they use a comma or a point, or are
        // written as "4" and "4.0".
        assertEquals(0, NumericComparator(true).compare("2,8", "2.8"))
        assertEquals(0, ListItemComparator(false).compare(ListItem(0, 0, "4", 0), ListItem(1, 0, "4.0", 0)))
    }

    @Test
    fun pairGivesFirstAndSecondAndComparesBoth() {
        val pair = Pair(1, "x")
        assertEquals(1, pair.first())
        assertEquals(1, pair.component1())
        assertEquals("x", pair.second())
        assertEquals("x", pair.component2())
        assertEquals("(1, x)", pair.toString())
        assertEquals(Pair(1, "x"), pair)
        // Equal pairs hash alike, and a pair of two nulls hashes to 0.
        assertEquals(Pair(1, "x").hashCode(), pair.hashCode())
        assertNotEquals(Pair(1, "y"), pair)
        assertEquals(0, Pair(null, null).hashCode())
    }
}
