/*
 * Declares a covariant source whose operator iterator lets for loops walk its elements.
 */
package kotlin.v

public interface c<out T> {
    public operator fun iterator(): Iterator<T>
}
