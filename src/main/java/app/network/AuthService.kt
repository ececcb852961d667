/*
 * Declares the Retrofit endpoints used for sign-in: fetching a token from a session cookie,
 * looking up identity providers by organization id, email or slug, loading login guidelines,
 * logging in with a provider code or by email, verifying a one-time code, and posting a callback.
 * Relative paths resolve against the base URL of the Retrofit that builds the service. Every
 * method except postCallback returns an ApiCall, and LoginClient calls execute() on it.
 * postCallback is a suspend function that returns a plain Retrofit Response.
 */
package app.network

import com.calvinor.android.http.model.ApiIdentityProviderType
import com.calvinor.android.http.model.ApiOrganizationToken
import com.calvinor.android.http.model.request.EmailLoginRequest
import com.calvinor.android.http.model.response.ApiIdentityProviderListResponse
import com.calvinor.android.http.model.response.ApiOrganizationResponse
import com.calvinor.android.http.model.response.ApiOrganizationTokenListResponse
import com.calvinor.android.http.model.response.ApiOrganizationTokenResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface AuthService {

    /**
     * The whole Cookie header value is taken as given, so the caller must already format it;
     * LoginClient sends "session=<value>".
     */
    @GET("v1/get-token")
    fun getToken(
        @Header("Cookie") session: String
    ): ApiCall<ApiOrganizationTokenResponse>

    @GET("v1/providers")
    fun getIdentityProviders(
        @Query("organizationId") organizationId: String,
    ): ApiCall<ApiIdentityProviderListResponse>

    @GET("v1/organizations")
    fun getIdentityProvidersByEmail(
        @Query("email") email: String,
    ): ApiCall<ApiIdentityProviderListResponse>

    @GET("v2/organizations/{organizationIdOrSlug}/login-guidelines")
    fun getLoginGuidelines(
        @Path("organizationIdOrSlug") organizationIdOrSlug: String
    ): ApiCall<ApiOrganizationResponse>

    /**
     * Retrofit leaves out a query parameter whose value is null, so state and providerId are only
     * sent when set. visibility is always sent and defaults to "mobile".
     */
    @GET("v1/login")
    fun login(
        @Query("code") code: String,
        @Query("providerType") providerType: ApiIdentityProviderType,
        @Query("state") state: String? = null,
        @Query("providerId") providerId: String? = null,
        @Query("visibility") visibility: String = "mobile"
    ): ApiCall<ApiOrganizationTokenListResponse>

    @GET("v1/otp/{otpCode}")
    fun verifyOtp(
        @Path("otpCode") otpCode: String
    ): ApiCall<ApiOrganizationToken>

    @POST("v1/login/email")
    fun loginWithEmail(
        @Body request: EmailLoginRequest
    ): ApiCall<ApiOrganizationTokenListResponse>

    @GET("v1/urls")
    fun getLoginUrls(
        @Query("slug") organizationSlug: String,
    ): ApiCall<ApiIdentityProviderListResponse>

    @POST
    suspend fun postCallback(
        @Url url: String,
        @Header("Authorization") token: String,
        @Query("callId") callId: String
    ): Response<Unit>
}
