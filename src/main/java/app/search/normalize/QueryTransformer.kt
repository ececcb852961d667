package app.search.normalize

/**
 * One step of search query normalising; steps are chained by CompositeQueryTransformer.
 */
interface QueryTransformer {
    fun transform(query: String): String
}
