/*
 * Chains transformers, passing each output to the next in list order; with an empty list the query
 * is returned unchanged.
 */
package app.search.normalize

class CompositeQueryTransformer(
    private val transformers: List<QueryTransformer>,
) : QueryTransformer {
    constructor(vararg transformers: QueryTransformer) : this(transformers.toList())

    override fun transform(query: String): String =
        transformers.fold(query) { current, transformer -> transformer.transform(current) }
}
