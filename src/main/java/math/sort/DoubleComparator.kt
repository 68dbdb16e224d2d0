/*
 * Orders doubles by the sign of their difference, returning -1, 1 or 0.
 */
package math.sort

object DoubleComparator : Comparator<Double> {
    override fun compare(d1: Double, d2: Double): Int {
        val d = d1 - d2
        return when {
            d < 0 -> -1
            d > 0 -> 1
            else -> 0
        }
    }
}
