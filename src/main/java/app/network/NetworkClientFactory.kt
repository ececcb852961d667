/*
 * Factory methods that assemble the network clients, holding no state of their own. An
 * AuthenticatedHttpClientHolder is built first, with or without a bearer token interceptor. Its
 * client is then shared by the LoginClient and ApiClient instances made here. A login client is
 * built for the context's target and another for the China target, and both are combined by
 * createLoginRepository into a RegionLoginClientProvider. The holder must therefore exist before
 * any Retrofit client, and both login clients before the repository.
 */
package app.network

import android.content.Context
import app.account.StateHolder
import app.core.DispatcherProvider
import app.environment.CalviNorTargets
import app.network.endpoint.Client
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

class NetworkClientFactory {
    
    /**
     * Only the scheme, host and (when the setting names one) port of the context's target form the
     * base URL.
     */
    fun createCalviNorRetrofit(
        context: Context,
        converters: List<*>,
        callAdapters: List<*>,
        calviNorOkHttpClient: AuthenticatedHttpClientHolder,
    ): LoginClient = loginClient(CalviNorTargets.fromContext(context), converters, callAdapters, calviNorOkHttpClient)
    
    /**
     * Same as createCalviNorRetrofit, but always built from the China target, whatever the context.
     */
    fun createChinaRetrofit(
        converters: List<*>,
        callAdapters: List<*>,
        calviNorOkHttpClient: AuthenticatedHttpClientHolder,
    ): LoginClient = loginClient(CalviNorTargets.forChina(), converters, callAdapters, calviNorOkHttpClient)

    /**
     * The base URL keeps only the target's scheme, host and optional port, so its path is always
     * the root.
     */
    private fun loginClient(
        calviNorApi: Client,
        converters: List<*>,
        callAdapters: List<*>,
        calviNorOkHttpClient: AuthenticatedHttpClientHolder,
    ): LoginClient {
        return LoginClient(
            baseUrl =
                HttpUrl
                    .Builder()
                    .scheme(calviNorApi.scheme)
                    .host(calviNorApi.host)
                    .apply { calviNorApi.port?.let { port(it) } }
                    .build(),
            converters = converters,
            adapters = callAdapters,
            httpClient = calviNorOkHttpClient.client,
        )
    }
    
    /**
     * Arguments are passed by name, so loginClientForChina always lands in loginClientChina and
     * loginClient in loginClient.
     */
    fun createLoginRepository(
        dispatcherProvider: DispatcherProvider,
        organizationLocalisationLocalDataSource: StateHolder,
        loginClient: LoginClient,
        loginClientForChina: LoginClient,
    ): ClientProvider =
        RegionLoginClientProvider(
            dispatcherProvider = dispatcherProvider,
            organizationLocalisationLocalDataSource = organizationLocalisationLocalDataSource,
            loginClient = loginClient,
            loginClientChina = loginClientForChina,
        )
    
    /**
     * Differs from createAuthenticatedHttpClient only in passing null for bearerTokenInterceptor,
     * so a holder built here gets only the cell URL interceptor.
     */
    fun createCalviNorHttpClient(
        okHttpClient: OkHttpClient,
        cellUrlInterceptor: AuthInterceptor2,
    ): AuthenticatedHttpClientHolder =
        AuthenticatedHttpClientHolder(
            baseClient = okHttpClient,
            cellUrlInterceptor = cellUrlInterceptor,
            bearerTokenInterceptor = null,
        )
    
    /**
     * The ApiClient shares the holder's client with every other client built from the same holder;
     * hostProvider is handed over as apiRootProvider.
     */
    fun createHostRetrofit(
        baseUrl: HttpUrl,
        converters: List<*>,
        callAdapters: List<*>,
        calviNorOkHttpClient: AuthenticatedHttpClientHolder,
        hostProvider: HostProvider,
    ): ApiClient =
        ApiClient(
            baseUrl = baseUrl,
            converters = converters,
            adapters = callAdapters,
            httpClient = calviNorOkHttpClient.client,
            apiRootProvider = hostProvider,
        )
    
    /**
     * Each call builds a new holder around the given base client and both interceptors.
     */
    fun createAuthenticatedHttpClient(
        okHttpClient: OkHttpClient,
        cellUrlInterceptor: AuthInterceptor2,
        bearerTokenInterceptor: AuthInterceptor,
    ): AuthenticatedHttpClientHolder =
        AuthenticatedHttpClientHolder(
            baseClient = okHttpClient,
            cellUrlInterceptor = cellUrlInterceptor,
            bearerTokenInterceptor = bearerTokenInterceptor,
        )
}
