/*
 * Adds language, user-agent and API version headers to each request, but never overrides a header
 * the request already carries.
 */
package app.network

import language.LanguageProvider
import okhttp3.Interceptor
import okhttp3.Response

class DefaultHeadersInterceptor(
    languageProvider: LanguageProvider
) : Interceptor {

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

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        headers.forEach { (key, value) ->
            if (chain.request().header(key) == null) {
                builder.addHeader(key, value)
            }
        }

        return chain.proceed(builder.build())
    }
}
