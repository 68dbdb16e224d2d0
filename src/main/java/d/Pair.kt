package d

import java.io.Serializable

class c_2<out A, out B>(

        private val b: A,
        private val c: B

) : Serializable {

    /**
     * c and a both return the first value. d and b return the second.
     */
    fun c(): A = b

    fun d(): B = c

    public override fun toString(): String = "($b, $c)"

    fun a(): A = b

    fun b(): B = c

    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is c_2<*, *>) {
                if (b == other.b && c == other.c)
                    return true
            }
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // A null component counts as 0, so a pair of nulls hashes to 0.
        return (b?.hashCode() ?: 0) * 31 + (c?.hashCode() ?: 0)
    }
}
