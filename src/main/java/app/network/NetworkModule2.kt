/*
 * Provider methods that wire the app's HTTP stack. createBaseHttpClient takes the client from
 * HttpClientFactory and adds a disk response cache. The base client is wrapped with the auth
 * interceptors in an AuthenticatedHttpClientHolder. That holder's client then serves a host
 * ApiClient and the Coil image loader, which is also installed as Coil's global loader.
 * createTokenRefreshService builds its own holder inside a MediaHttpService.
 */
package app.network

import android.content.Context
import language.LanguageProvider
import coil.Coil
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.SvgDecoder
import coil.disk.DiskCache
import java.io.File
import okhttp3.Cache
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

class NetworkModule2 {
    
    /**
     * Arguments are positional, so their order must match ApiClient's constructor: baseUrl,
     * converters, adapters, httpClient, apiRootProvider.
     */
    fun provideHostRetrofit(
        baseUrl: HttpUrl,
        converters: List<*>,
        callAdapters: List<*>,
        calviNorOkHttpClient: AuthenticatedHttpClientHolder,
        hostProvider: HostProvider,
    ): ApiClient =
        ApiClient(baseUrl, converters, callAdapters, calviNorOkHttpClient.client, hostProvider)
    
    /**
     * Builds the same holder as NetworkClientFactory.createAuthenticatedHttpClient.
     */
    fun provideAuthenticatedHttpClient(
        okHttpClient: OkHttpClient,
        cellUrlInterceptor: AuthInterceptor2,
        bearerTokenInterceptor: AuthInterceptor,
    ): AuthenticatedHttpClientHolder =
        AuthenticatedHttpClientHolder(
            baseClient = okHttpClient,
            cellUrlInterceptor = cellUrlInterceptor,
            bearerTokenInterceptor = bearerTokenInterceptor,
        )
    
    /**
     * Besides returning the loader, hands it to Coil.setImageLoader, so each call passes a new loader there.
     * createHttpCache sits in a lambda and runs only when that lambda is invoked.
     */
    fun createImageLoader(
        context: Context,
        bearerTokenInterceptor: AuthInterceptor,
        calviNorOkHttpClient: AuthenticatedHttpClientHolder,
    ): ImageLoader =
        ComponentRegistry
            .Builder()
            .add(SvgDecoder.Factory())
            .add(GifDecoder.Factory())
            .build()
            .let { imageParsers ->
                ImageLoader
                    .Builder(context)
                    .okHttpClient(calviNorOkHttpClient.client)
                    .diskCache { createHttpCache(context) }
                    .components(imageParsers)
                    .build()
            }.also { imageLoader ->
                Coil.setImageLoader(imageLoader)
            }
    
    /**
     * Images go under cacheDir/image_cache, apart from the http_cache folder of the OkHttp cache.
     * No size is set here, so the builder's defaults apply.
     */
    private fun createHttpCache(context: Context): DiskCache =
        DiskCache
            .Builder()
            .directory(context.cacheDir.resolve("image_cache"))
            .build()
    
    /**
     * The holder is created here rather than passed in, so each call wraps a new holder around the
     * given client and interceptors.
     */
    fun createTokenRefreshService(
        okHttpClient: OkHttpClient,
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
     * The added cache lives in cacheDir/http_cache with a limit of 50 × 1024 × 1024 = 52,428,800
     * bytes. newBuilder keeps the rest of the factory client's configuration.
     */
    fun createBaseHttpClient(
        context: Context,
        languageProvider: LanguageProvider,
    ): OkHttpClient =
        HttpClientFactory
            .createHttpClient(
                context = context,
                languageProvider = languageProvider,
            ).newBuilder()
            .cache(Cache(File(context.cacheDir, "http_cache"), 50L * 1024 * 1024))
            .build()
}
