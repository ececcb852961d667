package app.network

import v91.z_2

class AuthenticatedHttpClientHolder(
    baseOkHttpClient: z_2,
    authInterceptor2: AuthInterceptor2?,
    authInterceptor: AuthInterceptor?
) {

    /**
     * Interceptors are added in this order, and each auth interceptor only when it is supplied.
     */
    val client: z_2 = baseOkHttpClient.B().apply {
        a(AcceptJsonInterceptor())
        if (authInterceptor2 != null) {
            a(authInterceptor2)
        }
        if (authInterceptor != null) {
            a(authInterceptor)
        }
    }.c()
}
