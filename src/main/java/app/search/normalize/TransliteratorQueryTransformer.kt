/*
 * Hands non-empty queries to the injected Transliterator; an empty query returns without calling
 * it.
 */
package app.search.normalize

import transliteration.Transliterator

class TransliteratorQueryTransformer(
    private val transliterator: Transliterator,
) : QueryTransformer {
    override fun transform(query: String): String {
        if (query.isEmpty()) return query
        return transliterator.transliterate(query)
    }
}
