/*
 * Talks to the social advocacy endpoints through its own Retrofit instance, built on a copy of the
 * shared OkHttp client with redirects disabled so that 3xx replies reach the caller instead of
 * being followed. authorize goes through SocialAdvocacyApi and ApiCall, and executeRaw returns the
 * raw response of the no-redirect client. fetchWithStatus uses the shared client and keeps only
 * the status code and any parsed error body.
 */
package app.network

import app.json.JsonParser
import app.model.FetchResponse
import com.calvinor.android.http.model.request.AuthorizeSocialNetworkRequest
import com.calvinor.android.http.model.response.ErrorResponse
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import java.io.IOException

internal class SocialAdvocacyClient(
    converters: List<@JvmSuppressWildcards Converter.Factory?>,
    callAdapters: List<@JvmSuppressWildcards CallAdapter.Factory?>,
    endpointInterceptor: EndpointInterceptor,
    private val okHttpClient: OkHttpClient,
) {

    /**
     * The base URL of the Endpoint Service API.
     */
    private val baseUrl: String

    // Have a specific client without redirection
    private val httpClient: OkHttpClient

    private val service: SocialAdvocacyApi

    /**
     * The base URL is read from the EndpointInterceptor once, at construction, and both baseUrl
     * and the Retrofit instance keep that value.
     */
    init {
        val baseHttpUrl = endpointInterceptor.buildBaseUrl()
        baseUrl = baseHttpUrl.toString()

        // Have a specific client without redirection
        httpClient = okHttpClient.newBuilder()
            .followRedirects(false)
            .followSslRedirects(false)
            .build()

        val retrofit = Retrofit.Builder()
            .baseUrl(baseHttpUrl)
            .client(httpClient)
            .apply {
                // Factories are added in list order, which is the order Retrofit consults them; a
                // null entry throws here.
                for (converter in converters){
                    addConverterFactory(converter!!)
                }
                for (adapter in callAdapters){
                    addCallAdapterFactory(adapter!!)
                }
            }
            .build()

        service =  retrofit.create(SocialAdvocacyApi::class.java)
    }

    /**
     * This uses the shared okHttpClient rather than the no-redirect copy.
     */
    fun fetchWithStatus(url: String): FetchResponse {
        val httpRequest = Request.Builder().url(url).get().build()

        val response = okHttpClient.newCall(httpRequest).execute()
        val code = response.code
        val policyType = ApiError.fromCode(code)
        // A success body is discarded by closing the response; otherwise string() reads the whole
        // error body, which also closes it.
        return if (policyType != null && policyType.isSuccess) {
            response.close()
            FetchResponse(
                code
            )
        } else {
            FetchResponse(
                code,
                parseOrNull(response.body?.string(), ErrorResponse::class.java)
            )
        }
    }

    /**
     * The caller owns the returned Response and must close it.
     */
    fun executeRaw(url: String): Response {
        val request = Request.Builder()
            .url(url)
            .get()
            .build()
        return httpClient.newCall(request).execute()
    }

    fun authorize(input: AuthorizeSocialNetworkRequest): ApiResponse<Unit> {
        return service.authorizeSocialNetwork(
           input.organizationId,
            input.socialNetworkId,
            input.callId
        ).execute()
    }

    /**
     * Returns null for null input or for an IOException from parsing; other exceptions propagate.
     */
    fun <T> parseOrNull(json: String?, classOfT: Class<T>): T? {
       return try {
            json?.let { JsonParser.fromJson(it, classOfT) }
        } catch (e: IOException) {
            null
        }
    }
}
