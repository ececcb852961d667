package app.network

import android.content.Context
import app.account.Bundle2
import app.core.LanguageProvider
import java.io.File
import p9.b_2

class NetworkModule2 {
    
    /**
     * Positional arguments must keep the order of ApiClient's constructor.
     */
    fun provideHostRetrofit(
        baseUrl: v91.v_2,
        converters: List<*>,
        callAdapters: List<*>,
        calviNorOkHttpClient: AuthenticatedHttpClientHolder,
        hostProvider: Bundle2,
    ): ApiClient =
        ApiClient(baseUrl, converters, callAdapters, calviNorOkHttpClient.getClient(), hostProvider)
    
    fun provideAuthenticatedHttpClient(
        okHttpClient: v91.z_2,
        cellUrlInterceptor: AuthInterceptor2,
        bearerTokenInterceptor: AuthInterceptor,
    ): AuthenticatedHttpClientHolder =
        AuthenticatedHttpClientHolder(
            baseClient = okHttpClient,
            cellUrlInterceptor = cellUrlInterceptor,
            bearerTokenInterceptor = bearerTokenInterceptor,
        )
    
    /**
     * Besides returning the loader, hands it to p9.a_2.c, so each call passes a new loader there.
     * createHttpCache sits in a lambda and runs only when that lambda is invoked.
     */
    fun createImageLoader(
        context: Context,
        bearerTokenInterceptor: AuthInterceptor,
        calviNorOkHttpClient: AuthenticatedHttpClientHolder,
    ): p9.h_2 =
        b_2
            .a_2()
            .a(s9.s_2.a_2())
            .a(s9.z_2.b_2())
            .e()
            .let { imageParsers ->
                p9.h_2
                    .a_2(context)
                    .p(calviNorOkHttpClient.getClient())
                    .n { createHttpCache(context) }
                    .k(imageParsers)
                    .e()
            }.also { imageLoader ->
                p9.a_2.c(imageLoader)
            }
    
    /**
     * Uses its own image_cache directory, separate from the http_cache directory of
     * createBaseHttpClient.
     */
    private fun createHttpCache(context: Context): t9.a_2 =
        t9.a_2
            .a_3()
            .b(context.cacheDir.resolve("image_cache"))
            .a()
    
    /**
     * Builds its own AuthenticatedHttpClientHolder, sharing no holder instance with the other
     * providers.
     */
    fun createTokenRefreshService(
        okHttpClient: v91.z_2,
        cellUrlInterceptor: AuthInterceptor2,
        bearerTokenInterceptor: AuthInterceptor,
    ): HttpExecutor =
        MediaHttpService(
            AuthenticatedHttpClientHolder(
                baseClient = okHttpClient,
                cellUrlInterceptor = cellUrlInterceptor,
                bearerTokenInterceptor = bearerTokenInterceptor,
            ),
        )
    
    /**
     * The cache lives under cacheDir, which the system may clear; 50L * 1024 * 1024 = 52,428,800,
     * computed as a Long.
     */
    fun createBaseHttpClient(
        context: Context,
        languageProvider: LanguageProvider,
    ): v91.z_2 =
        HttpClientFactory
            .createHttpClient(
                context = context,
                languageProvider = languageProvider,
            ).B()
            .d(v91.c_2(File(context.cacheDir, "http_cache"), 50L * 1024 * 1024))
            .c()
}
