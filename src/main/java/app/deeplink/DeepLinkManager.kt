package app.deeplink

import android.content.Context
import app.network.ApiClient
import app.network.ApiError
import app.network.ApiResult
import app.resources.R
import com.calvinor.android.http.model.request.ConfigurationRequest
import com.calvinor.android.http.model.response.ApiMobileAppConfigurationResponse
import com.squareup.moshi.JsonDataException
import common.ErrorReporter
import app.core.DispatcherProvider
import app.core.ErrorConverter
import configuration.DeepLinkConfiguration
import errors.ErrorMessage
import java.io.IOException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import logging.Logger
import okhttp3.HttpUrl.Companion.toHttpUrl
import mapping.DeepLinkConfigMapper
import monitoring.ErrorMonitor
import app.reporting.ApiErrorMapper
import repository.DeepLinkRepository
import retrofit2.HttpException
import retrofit2.Response

/**
 * This class is responsible for fetching the mobile app configuration from the API.
 * It also provides a method to create a deep link using the fetched configuration.
 */
class DeepLinkManager(
    private val context: Context,
    val apiClient: ApiClient,
    private val dispatcherProvider: DispatcherProvider,
    private val monitor: ErrorMonitor,
) : DeepLinkRepository {
    /**
     * lastUrl and shortLink form a one-entry cache keyed on the url alone, so a repeated url
     * returns the stored link whatever configuration is passed.
     */
    private var lastUrl: String? = null
    private var shortLink: String? = null

    /**
     * Fetches the deep link configuration from the API.
     * If the configuration is successfully fetched, it is mapped to a [DeepLinkConfiguration] object and returned in a [DeepLinkRepository.ConfigResult.Success] object.
     * If the configuration is not successfully fetched, an error message is returned in a [DeepLinkRepository.ConfigResult.Error] object.
     *
     * @param organizationId The organization ID to fetch the configuration for.
     * @return A [DeepLinkRepository.ConfigResult] object containing the fetched configuration or an error message.
     */
    override suspend fun fetchConfiguration(organizationId: String): DeepLinkRepository.ConfigResult {
        // Both bundle ids go in one request.
        val parameter = ConfigurationRequest(
            organizationId = organizationId,
            bundleIds = listOf(
                "com.example.companyapp",
                context.getString(R.string.firebase_app_bundle_id),
            ),
        )

        val result = withContext(dispatcherProvider.io()) {
            try {
                val response = apiClient.getMobileAppConfiguration(parameter)
                // An unsuccessful Response is not thrown by the call itself, so it is rethrown
                // here to be mapped with its status code below.
                if (response is Response<*> && !response.isSuccessful) {
                    throw HttpException(response)
                }

                ApiResult.Success(response)
            } catch (throwable: Throwable) {
                Logger.error(throwable)
                when (throwable) {
                    is IOException -> ApiResult.ConnectionError
                    is HttpException -> ApiResult.GenericError(
                        ApiError.fromCode(throwable.code()),
                        ErrorConverter.toErrorResponse(throwable),
                    )
                    is JsonDataException -> {
                        // A payload that fails to parse is reported to the monitor under the
                        // response class name, then treated like any other server error.
                        val mobileAppConfigurationEvent =
                            ApiErrorMapper.map(ApiMobileAppConfigurationResponse::class.java.simpleName, null, throwable)
                        monitor.report(mobileAppConfigurationEvent)
                        ApiResult.ServerError
                    }
                    else -> ApiResult.ServerError
                }
            }
        }

        // The when has no else branch, so every failure built above must be an ApiResult.ApiError
        // and carries its own errorMessage.
        return when (result) {
            is ApiResult.Success -> {
                // A null from the mapper means the response held no entry for this organization,
                // which becomes an Error rather than a Success.
                DeepLinkConfigMapper.map(
                    result.value as ApiMobileAppConfigurationResponse,
                    organizationId,
                )?.let {
                    DeepLinkRepository.ConfigResult.Success(it)
                } ?: DeepLinkRepository.ConfigResult.Error(
                    ErrorMessage.of("No configuration found for this organization ID ($organizationId)"),
                )
            }
            is ApiResult.ApiError -> DeepLinkRepository.ConfigResult.Error(result.errorMessage)
        }
    }

    /**
     * Creates a deep link using the given [configuration] and [url].
     * If the last deep link was created for the same URL,
     * that deep link is returned.
     * Otherwise, a new deep link is created and returned.
     *
     * @param url The URL to create the deep link for.
     * @param configuration The [DeepLinkConfiguration] to use for creating the deep link.
     * @return A [DeepLinkRepository.LinkResult] containing the created deep link or an error message.
     */
    override fun createDeepLink(
        url: String,
        configuration: DeepLinkConfiguration,
    ): DeepLinkRepository.LinkResult = runBlocking {
        try {
            if (lastUrl != url) {
                val data = configuration.baseUrl.toHttpUrl().newBuilder()
                data.apply {
                    addQueryParameter("link", url)
                    addQueryParameter("apn", configuration.androidPackageName)
                    addQueryParameter("afl", configuration.androidFallbackLink)
                    addQueryParameter("ibi", configuration.iosBundleId.toString())
                    addQueryParameter("ifl", configuration.iosFallbackLink.toString())
                    addQueryParameter("ofl", url)
                    addQueryParameter("st", configuration.socialTitle)
                    addQueryParameter("si", configuration.socialImage)
                }
                shortLink = data.build().toString()
                // lastUrl is set only after shortLink is built, so a failure while building keeps
                // the previous pair and the next call with this url tries again.
                lastUrl = url
            }
            // If shortLink is still null, this throws into the catch below and yields an Error
            // result.
            val link = requireNotNull(shortLink)

            Logger.info("DeepLink: shortLink = $shortLink")

            DeepLinkRepository.LinkResult.Success(link)
        } catch (e: Exception) {
            Logger.error(e)
            ErrorReporter.report(e)
            DeepLinkRepository.LinkResult.Error(ErrorMessage.of("$e"))
        }
    }
}
