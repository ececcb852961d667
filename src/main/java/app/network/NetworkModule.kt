/*
 * Builds the pieces a Retrofit setup needs: the shared Moshi instance, the ApiCall call adapter,
 * the response converter factories, the OkHttp client and the auth interceptors. Retrofit asks
 * converter factories in list order and uses the first one that returns a converter. For that
 * reason the type-specific factories come before MoshiConverterFactory, which accepts any type.
 * Factories such as TokenResponseAdapter hand the inner JSON to the factories listed after
 * themselves, and that search ends at Moshi. createRetrofitClient returns only the base URL built
 * by the EndpointInterceptor, not a Retrofit instance.
 */
package app.network

import android.content.Context
import app.account.ScreenModel
import language.LanguageProvider
import app.core.CoreToolbox
import app.core.CoreToolboxComponents
import com.calvinor.android.http.model.MoshiProvider
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Network Module that provides network related components
 */
class NetworkModule {

    /**
     * Provide moshi for json serialization/deserialization
     */
    fun provideMoshi(): Moshi = MoshiProvider.CALVINOR_MOSHI

    /**
     * Provides the call adapter factories.
     */
    fun createCallAdapters(): List<CallAdapter.Factory> = listOf(ApiCallAdapter.Factory())

    /**
     * A parser/converter to transform the data from a json in to a kotlin class
     */
    fun createConverters(moshi: Moshi): List<Converter.Factory> = listOf(
        FirstConverter(),
        CollectionConverter(),
        CommunityConverter(),
        ContentConverter(),
        ChatTokenConverterFactory(),
        CustomerResponseConverter(),
        IdentityProviderListConverterFactory(),
        LinkConverter(),
        MediaFileConverter(),
        SearchConverter(),
        PushNotificationGroupConverter(),
        TagConverter(),
        TokenResponseAdapter(),
        TokenListResponseAdapter(),
        PostConverter(),
        UserConverter(),
        UserProfileConverterFactory(),
        PlayVideoConverterFactory(),
        PlayVideoAdapter(),
        MoshiConverterFactory.create(moshi)
    )

    /**
     * Client creation is delegated to HttpClientFactory, which receives the context and the
     * language provider.
     */
    fun createOkHttpClient(context: Context, languageProvider: LanguageProvider): OkHttpClient {
        return HttpClientFactory.createHttpClient(
            context,
            languageProvider
        )
    }

    /**
     * Provide the base url of the endpoint service.
     */
    fun createRetrofitClient(endpointInterceptor: EndpointInterceptor) = endpointInterceptor.buildBaseUrl()

    /**
     * An Interceptor used to manage the authentication header and the authentication token.
     */
    fun createTokenAuthenticator(
        tokenLocalDataSource: ScreenModel,
        hostProvider: HostProvider,
        endpointInterceptor: EndpointInterceptor,
        coreToolbox: CoreToolbox
    ) = AuthInterceptor(
        tokenLocalDataSource,
        endpointInterceptor,
        false,
        hostProvider,
        CoreToolboxComponents.logger(coreToolbox),
        CoreToolboxComponents.tracker(coreToolbox)
    )

    /**
     * This is identical to createTokenAuthenticator, except that the third AuthInterceptor
     * argument is true instead of false.
     */
    fun createRefreshAuthenticator(
        tokenLocalDataSource: ScreenModel,
        hostProvider: HostProvider,
        endpointInterceptor: EndpointInterceptor,
        coreToolbox: CoreToolbox
    ) = AuthInterceptor(
        tokenLocalDataSource,
        endpointInterceptor,
        true,
        hostProvider,
        CoreToolboxComponents.logger(coreToolbox),
        CoreToolboxComponents.tracker(coreToolbox)
    )
}
