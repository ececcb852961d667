/*
 * Adds an Accept header of application/json to every outgoing request before passing it down the
 * OkHttp chain.
 */
package app.network

import okhttp3.Interceptor
import okhttp3.Response

internal class AcceptJsonInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request().newBuilder().addHeader("Accept", "application/json")
                .build())
    }
}
