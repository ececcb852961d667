/*
 * Lowercases with Locale.ROOT so the result doesn't depend on the device's default locale.
 */
package app.search.normalize

import java.util.Locale

class LowercaseQueryTransformer : QueryTransformer {
    override fun transform(query: String): String {
        if (query.isEmpty()) return query
        return query.lowercase(Locale.ROOT)
    }
}
