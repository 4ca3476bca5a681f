/*
 * Lazily maps a source: each next call pulls one element from the wrapped iterator and returns
 * transformer's result for it.
 */
package kotlin.v

internal class j_2<T, R> (
        private val sequence: c<T>,
        private val transformer: (T) -> R
) : c<R> {
    override fun iterator(): Iterator<R> {
        return object : Iterator<R> {
            val iterator = sequence.iterator();
            override fun hasNext() = iterator.hasNext()
            override fun next() = transformer(iterator.next())
        }
    }
}
