/*
 * Wraps AuthService in methods that take request objects. Each method copies the request's fields
 * onto the matching endpoint. The constructor builds a dedicated Retrofit from the given base URL,
 * HTTP client, converter factories and call-adapter factories. Every method except postCallback
 * calls execute() on the returned ApiCall and hands back its ApiResponse directly. postCallback
 * suspends instead.
 */
package app.network

import com.calvinor.android.http.model.ApiOrganizationToken
import com.calvinor.android.http.model.request.CallbackRequest
import com.calvinor.android.http.model.request.EmailLoginRequest
import com.calvinor.android.http.model.request.IdentityProviderListFromOrganizationRequest
import com.calvinor.android.http.model.request.IdentityProviderListFromSlugRequest
import com.calvinor.android.http.model.request.LoginRequest
import com.calvinor.android.http.model.request.OrganizationRequest
import com.calvinor.android.http.model.request.OrganizationSendRequest
import com.calvinor.android.http.model.request.TokenGetRequest
import com.calvinor.android.http.model.request.VerifyOtpRequest
import com.calvinor.android.http.model.response.ApiIdentityProviderListResponse
import com.calvinor.android.http.model.response.ApiOrganizationResponse
import com.calvinor.android.http.model.response.ApiOrganizationTokenListResponse
import com.calvinor.android.http.model.response.ApiOrganizationTokenResponse
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit

class LoginClient(
    baseUrl: HttpUrl,
    converters: List<*>,
    adapters: List<*>,
    httpClient: OkHttpClient,
) {
    private val service: AuthService

    init {
        val retrofitBuilder = Retrofit
            .Builder()
            .baseUrl(baseUrl)
            .client(httpClient)

        // Each element must be a Converter.Factory, or the cast throws ClassCastException during
        // construction. Retrofit asks factories in the order they are added, so a single-type
        // factory such as ChatTokenConverterFactory must come before any catch-all converter or it
        // is never reached.
        converters.forEach {
            retrofitBuilder.addConverterFactory(it as Converter.Factory)
        }

        // Each element must be a CallAdapter.Factory, or the cast throws. An adapter able to
        // produce ApiCall must be among them for the service's non-suspend methods.
        adapters.forEach {
            retrofitBuilder.addCallAdapterFactory(it as CallAdapter.Factory)
        }


        val retrofit = retrofitBuilder.build()

        service = ServiceFactory.createAuthService(retrofit)
    }

    suspend fun postCallback(req: CallbackRequest): Response<Unit> {
        // Turns the raw token into a bearer header value, because the service expects the complete
        // Authorization value.
        val token = HttpHeaderValues.bearerHeader(req.token)
        return service.postCallback(
            req.url,
            token,
            req.callId
        )
    }

    fun getOrganization(
        request: OrganizationRequest
    ): ApiResponse<ApiOrganizationResponse> {
        // The request's id or slug is passed as the path segment of the login-guidelines endpoint.
        return service.getLoginGuidelines(
            organizationIdOrSlug = request.organizationIdOrSlug
        ).execute()
    }

    fun getToken(request: TokenGetRequest): ApiResponse<ApiOrganizationTokenResponse> {
        // For example, a session "abc" becomes the cookie "session=abc". Only that single cookie
        // is sent.
        val session = "session=${request.session}"
        return service.getToken(session = session).execute()
    }

    fun getIdentityProvidersByOrganization(
        request: IdentityProviderListFromOrganizationRequest
    ): ApiResponse<ApiIdentityProviderListResponse> {
        return service.getIdentityProviders(request.organizationId).execute()
    }

    fun getIdentityProvidersBySlug(
        request: IdentityProviderListFromSlugRequest
    ): ApiResponse<ApiIdentityProviderListResponse> {
        return service.getLoginUrls(request.slug).execute()
    }

    fun loginWithEmail(
        request: EmailLoginRequest
    ): ApiResponse<ApiOrganizationTokenListResponse> {
        return service.loginWithEmail(
            request = request
        ).execute()
    }

    /**
     * visibility is not passed, so the endpoint's default "mobile" is always sent.
     */
    fun login(request: LoginRequest): ApiResponse<ApiOrganizationTokenListResponse> {
        return service.login(
            code = request.code,
            providerType = request.providerType,
            state = request.state,
            providerId = request.providerId,
        ).execute()
    }

    fun verifyOtp(request: VerifyOtpRequest): ApiResponse<ApiOrganizationToken> {
        return service.verifyOtp(otpCode = request.otpCode).execute()
    }

    fun sendOrganization(
        request: OrganizationSendRequest
    ): ApiResponse<ApiIdentityProviderListResponse> {
        // Only the email is sent, to the organizations lookup, and the result is the list of
        // identity providers for that email.
        return service.getIdentityProvidersByEmail(request.email).execute()
    }
}
