/*
 * Chains map and filter over a list, each step building a new stream over a fresh list, then
 * passes the result to a collector.
 */
package streams

/** A list mapped step by step, then collected. */
class FluentStream<T> private constructor(private val items: List<T>) {
    fun <R> map(transform: (T) -> R) = FluentStream(items.map(transform))

    fun filter(test: (T) -> Boolean) = FluentStream(items.filter(test))

    fun <C> collect(collector: (List<T>) -> C): C = collector(items)

    companion object {
        // Copies the collection into a list in its iteration order.
        @JvmStatic fun <T> of(items: Collection<T>) = FluentStream(items.toList())
    }
}
