package app.network

import retrofit2.Retrofit

/**
 * The ServiceFactory is used to create endpoint services to make rest calls.
 */
object ServiceFactory {
    /**
     * Create a BackendApi object to make rest calls
     *
     * @param retrofit The base Retrofit upon which to build the call.
     * @return the BackendApi service instance.
     */
    @JvmStatic
    fun createBackendApi(retrofit: Retrofit): BackendApi =
        retrofit.create(BackendApi::class.java)

    fun createAuthService(retrofit: Retrofit) : AuthService = retrofit.create(AuthService::class.java)
}
