/*
 * Builds, from a shared base client, a client that adds a JSON accept interceptor and then, when
 * given, the cell URL rewriter and the bearer-token interceptor.
 */
package app.network

import okhttp3.OkHttpClient

class AuthenticatedHttpClientHolder(
    baseClient: OkHttpClient,
    cellUrlInterceptor: AuthInterceptor2?,
    bearerTokenInterceptor: AuthInterceptor?
) {

    /**
     * Order matters: the bearer interceptor runs after the rewrite and sees the cell URL.
     */
    val client: OkHttpClient = baseClient.newBuilder().apply {
        addInterceptor(AcceptJsonInterceptor())
        if (cellUrlInterceptor != null) {
            addInterceptor(cellUrlInterceptor)
        }
        if (bearerTokenInterceptor != null) {
            addInterceptor(bearerTokenInterceptor)
        }
    }.build()
}
