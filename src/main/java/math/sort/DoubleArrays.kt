/*
 * Turns strings holding number expressions into an ascending DoubleArray and reorders the strings
 * to match. Each string is evaluated by javaluator's DoubleEvaluator after commas become dots. The
 * values and the strings are bubble-sorted together with DoubleComparator, and the boxed result is
 * unboxed into a DoubleArray.
 */
package math.sort

import com.fathzer.soft.javaluator.AbstractEvaluator
import com.fathzer.soft.javaluator.DoubleEvaluator

object DoubleArrays {
    /**
     * Null input gives null. Otherwise every element is unboxed into a new array of the same size.
     */
    public fun toDoubleArray(doubles: Array<Double>?, nullValue: Double): DoubleArray? {
        return when {
            doubles == null -> null
            doubles.isEmpty() -> doubles.map { it }.toDoubleArray()

            else -> {
                val ret = DoubleArray(doubles.size)
                for (i in doubles.indices) {
                    ret[i] = doubles[i]
                }
                ret
            }
        }
    }

    public fun parseAndSortValues(doubleValues: Array<String>): DoubleArray? {
        val evaluator: AbstractEvaluator<Double> = DoubleEvaluator()
        val values = Array(doubleValues.size) { i -> 0.0 }
        for (i in values.indices) {
            // For example, "2,8" becomes "2.8" before evaluation, and "1/2" evaluates to 0.5.
            values[i] = evaluator.evaluate(doubleValues[i].replace(",", "."))
        }
        // The caller's string array is reordered in place, so it ends up in the same order as the
        // values.
        bubbleSort(values, doubleValues, DoubleComparator)
        return toDoubleArray(values, 0.0)
    }

    /**
     * Pass i carries the largest remaining element to index size-1-i. others is swapped at the
     * same indices, so it must be at least as long as valuesToSort.
     */
    fun <T, T2> bubbleSort(valuesToSort: Array<T>, others: Array<T2>?, comparator: Comparator<T>) {
        for (i in valuesToSort.indices) {
            for (j in 0 until valuesToSort.size - 1 - i) {
                if (comparator.compare(valuesToSort[j], valuesToSort[j + 1]) > 0) {
                    val temp = valuesToSort[j]
                    valuesToSort[j] = valuesToSort[j + 1]
                    valuesToSort[j + 1] = temp

                    if (others != null) {
                        val temp2 = others[j]
                        others[j] = others[j + 1]
                        others[j + 1] = temp2
                    }
                }
            }
        }
    }
}
