/*
 * optimizeReadOnlyList hands empty and one-element lists to g.a; longer lists are returned
 * unchanged.
 */
package d.a

public fun <T> a(): List<T> = s.b

public fun <T> List<T>.optimizeReadOnlyList() : List<T> {

    return when (size) {

        0 -> g.a()
        1 -> g.a(this[0])

        else -> this
    }
}
