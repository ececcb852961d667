package app.collections

/** A copy of [items], in their order, that can't be changed. */
class ReadOnlyCollection<T>(items: Collection<T> = emptyList()) : Collection<T> by ArrayList(items)
