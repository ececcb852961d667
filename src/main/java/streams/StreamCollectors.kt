/*
 * Collector for FluentStream.collect that returns a copy of the list.
 */
package streams

object StreamCollectors {
    @JvmStatic fun <T> toList(): (List<T>) -> List<T> = { it.toList() }
}
