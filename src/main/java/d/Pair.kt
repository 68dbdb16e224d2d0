/*
 * Serializable, immutable holder of two values with value equality: two pairs are equal when their
 * components are equal by ==, and hashCode combines the hashes of the components.
 */
package d

import java.io.Serializable

class Pair<out A, out B>(

        private val first: A,
        private val second: B

) : Serializable {

    /**
     * component1 and first both return the first value. component2 and second return the second.
     */
    fun component1(): A = first

    fun component2(): B = second

    public override fun toString(): String = "($first, $second)"

    fun first(): A = first

    fun second(): B = second

    override fun equals(other: Any?): Boolean {
        // The same instance is equal at once; otherwise any Pair with equal components matches,
        // whatever its type arguments, since generic types are erased at runtime.
        if (this !== other) {
            if (other is Pair<*, *>) {
                if (first == other.first && second == other.second)
                    return true
            }
            return false
        }
        return true
    }

    /**
     * Consistent with equals, so equal components give equal hashes; Pair(1, 2) gives 1·31 + 2 =
     * 33.
     */
    override fun hashCode(): Int {
        // A null component counts as 0, so a pair of nulls hashes to 0.
        return (first?.hashCode() ?: 0) * 31 + (second?.hashCode() ?: 0)
    }
}
