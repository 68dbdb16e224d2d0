/*
 * Sorts an array in place with Hoare-partition quicksort and returns that same array; an empty
 * array gives high = -1 and returns at once.
 */
package com.ralvavia.hyperfocale

object QuickSort {
    fun <T : Comparable<T>> sort(array: Array<T>): Array<T> {
        quickSort(0, array.size - 1, array)
        return array
    }

    /**
     * Recurses on [low, mid] and [mid+1, high]; the pivot is not excluded, because Hoare
     * partitioning only guarantees that the left part is no greater than the right part.
     */
    fun <T : Comparable<T>> quickSort(low: Int, high: Int, array: Array<T>) {
        if (low >= high) {
            return
        }

        val mid = partition(low, high, array)
        quickSort(low, mid, array)
        quickSort(mid + 1, high, array)
    }

    /**
     * Uses the first element as the pivot. For [3,1,2] the scans stop at 0 and 2 and swap them,
     * giving [2,1,3]; the next scans stop at 2 and 1, so it returns 1.
     */
    private fun <T : Comparable<T>> partition(low: Int, high: Int, array: Array<T>): Int {
        val pivot = array[low]
        var lowIndex = low - 1
        var highIndex = high + 1

        while (true) {
            do {
                lowIndex++
            } while (array[lowIndex] < pivot)

            do {
                highIndex--
            } while (array[highIndex] > pivot)

            if (lowIndex >= highIndex) {
                return highIndex
            }

            swap(lowIndex, highIndex, array)
        }
    }

    private fun <T : Comparable<T>> swap(i: Int, j: Int, array: Array<T>) {
        val temp = array[i]
        array[i] = array[j]
        array[j] = temp
    }
}
