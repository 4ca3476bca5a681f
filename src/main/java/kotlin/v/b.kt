/*
 * Declares a covariant element source that can also produce another source from an integer.
 */
package kotlin.v

interface b<out T> : c<T> {
    fun a(n: Int): c<T>
}
