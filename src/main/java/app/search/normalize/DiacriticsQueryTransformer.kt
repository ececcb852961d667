/*
 * Strips accents: NFD splits a letter like é into e plus a combining mark, and the regex deletes
 * runs of such marks, leaving e.
 */
package app.search.normalize

import java.text.Normalizer

class DiacriticsQueryTransformer : QueryTransformer {
    private val diacriticsRegex = Regex("\\p{InCombiningDiacriticalMarks}+")

    override fun transform(query: String): String = stripDiacritics(query)

    private fun stripDiacritics(value: String): String {
        if (value.isEmpty()) return value
        return Normalizer.normalize(value, Normalizer.Form.NFD).replace(diacriticsRegex, "")
    }
}
