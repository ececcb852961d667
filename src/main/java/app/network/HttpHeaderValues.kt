/*
 * Builds header values for language preference, bearer auth and the API version.
 */
package app.network

import language.Language

internal object HttpHeaderValues {
    @JvmStatic
    fun acceptLanguageHeader(languages: List<Language>): String {
        val languageTags = languages.map { it.tag }.plus("*")

        val size = languageTags.size

        return languageTags.mapIndexed { index, element ->
            if (index == 0) {
                // The first language is always absolutely preferred
                element
            } else {
                // Weights fall linearly and truncate, so [fr, en] gives "fr,en;q=0.66,*;q=0.33".
                // With no languages only "*" is produced, which keeps reduce from failing on an
                // empty list.
                val q = (size - index) * 100 / size
                val quality: Double = q.toDouble() / 100
                "$element;q=$quality"
            }
        }.reduce { acc, element ->
            "$acc,$element"
        }
    }

    @JvmStatic
    fun bearerHeader(authToken: String): String {
        return "Bearer $authToken"
    }

    @JvmStatic
    fun apiVersionHeader(): String {
        return ApiVersion.Current.version
    }
}
