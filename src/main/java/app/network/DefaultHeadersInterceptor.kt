package app.network

import app.core.LanguageProvider
import v91.d0_2
import v91.w_2

class DefaultHeadersInterceptor(
    languageProvider: LanguageProvider
) : w_2 {

    /**
     * Computed once at construction, so later language changes are not reflected.
     */
    private val headers: Map<String, String> = buildDefaultHeaders(languageProvider)

    private fun buildDefaultHeaders(languageProvider: LanguageProvider): Map<String, String> {
        return mapOf(
            "Accept-Language" to HttpHeaderValues.acceptLanguageHeader(languageProvider.languages),
            "User-Agent" to buildUserAgent(),
            "Calvinor-Api-Version" to HttpHeaderValues.apiVersionHeader(),
        )
    }

    override fun a(chain: w_2.a_2): d0_2 {
        val builder = chain.L().i()
        // Headers already on the request are kept; defaults only fill the gaps.
        headers.forEach { (key, value) ->
            if (chain.L().d(key) == null) {
                builder.a(key, value)
            }
        }

        return chain.a(builder.b())
    }
}
