package app.network

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import com.calvinor.android.CalviNorApplication
import app.account.ScreenModel
import app.account.model.CellInfo
import app.auth.CellInfoMapper
import app.auth.GetAccessToken
import app.auth.RefreshAccessToken
import backend.BackendStandIn
import backend.startStandInFor
import com.calvinor.android.http.model.ApiIdentityProviderType
import com.calvinor.android.http.model.ApiOrganizationToken
import com.calvinor.android.http.model.request.ApiUserProfileRequest
import com.calvinor.android.http.model.request.EmailLoginRequest
import com.calvinor.android.http.model.request.IdentityProviderListFromSlugRequest
import com.calvinor.android.http.model.request.NotificationMarkAllAsReadRequest
import com.calvinor.android.http.model.request.OrganizationRequest
import com.calvinor.android.http.model.request.TokenGetRequest
import com.calvinor.android.http.model.request.VerifyOtpRequest
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.runBlocking
import language.Language
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/**
 * The app's HTTP stack against the backend stand-in: the clients are made by NetworkClientFactory
 * from the settings, over HttpClientFactory's client and the app's interceptors and converters.
 */
@RunWith(RobolectricTestRunner::class)
class BackendStackTest {

    private val app: CalviNorApplication = ApplicationProvider.getApplicationContext()
    private val context: Context = app
    private lateinit var standIn: BackendStandIn

    /** The app's own stack, as the application's component creates it. */
    private val component by lazy { app.component }
    private val credential: ScreenModel by lazy { component.credential }
    private val loginClient by lazy { component.loginClient }
    private val apiClient by lazy { component.apiClient }

    /** The endpoints no ApiClient method wraps yet, on a Retrofit set up as ApiClient sets up its own. */
    private val backendApi by lazy { backendApiOn(component.authenticatedHttpClient) }

    private var session: String? = null

    @Before
    fun startStandIn() {
        standIn = startStandInFor(context)
    }

    private fun backendApiOn(client: AuthenticatedHttpClientHolder): BackendApi =
        ServiceFactory.createBackendApi(
            Retrofit.Builder().baseUrl(component.endpointInterceptor.buildBaseUrl()).client(client.client)
                .apply {
                    component.converters.forEach { addConverterFactory(it) }
                    component.callAdapters.forEach { addCallAdapterFactory(it) }
                }
                .build()
        )

    @After
    fun stopStandIn() {
        standIn.close()
    }

    private fun signIn(): ApiOrganizationToken {
        val login = loginClient.loginWithEmail(EmailLoginRequest("ada@northwind.example", "calvinor"))
        val token = login.value.tokens.single()
        credential.cell = CellInfoMapper.map(token)
        session = login.getHeader("Set-Cookie")!!.substringAfter("session=").substringBefore(';')
        return token
    }

    @Test
    fun providersAndProfileComeBackMapped() {
        val providers = loginClient.getIdentityProvidersBySlug(IdentityProviderListFromSlugRequest("northwind"))
        assertEquals(200, providers.code)
        assertEquals(
            listOf(ApiIdentityProviderType.EMAIL, ApiIdentityProviderType.MICROSOFT),
            providers.value.providers.map { it.type },
        )

        val token = signIn()
        assertEquals("Northwind Traders", token.organizationName)

        // Sent to the API host, moved to the organisation's cell and given the bearer token.
        val profile = apiClient.getUserProfile(ApiUserProfileRequest(token.userId, token.organizationId))
        assertTrue(profile.isRetryable)
        assertEquals("Ada Lovelace", profile.value.user.displayName)
        assertEquals("ada@northwind.example", profile.value.user.email)
    }

    @Test
    fun homeScreenCallsAndOneTimeCode() {
        val token = signIn()
        val org = token.organizationId

        assertEquals(3, backendApi.countUnreadNotifications(true).execute().value.count)
        backendApi.markAllNotificationsRead(NotificationMarkAllAsReadRequest()).execute()
        assertEquals(0, backendApi.countUnreadNotifications(true).execute().value.count)

        val navigation = backendApi.getMobileNavigation(org).execute().value.items
        assertEquals(listOf("Home", "Communities", "Notifications"), navigation.map { it.title })
        val configuration = backendApi.listMobileConfigurations(org, token.userId, "com.calvinor.android").execute()
        assertEquals("feed", configuration.value.items.single { it.key == "homeTab" }.value)

        // A code made for this user signs another device in once.
        val otp = runBlocking { backendApi.getQrCodeOtp(org, token.userId) }.otp
        assertEquals(token.userId, loginClient.verifyOtp(VerifyOtpRequest(otp)).value.userId)
        assertEquals(401, loginClient.verifyOtp(VerifyOtpRequest(otp)).code)
    }

    @Test
    fun refusedTokenIsRefreshedOnceThenTheRefusalComesBack() {
        val token = signIn()
        val request = ApiUserProfileRequest(token.userId, token.organizationId)

        // The app keeps no session to renew from: a token the backend doesn't know ends in a 401
        // that reaches the caller with the backend's message.
        credential.cell = credential.cell!!.copy(token = "unknown")
        val refused = apiClient.getUserProfile(request)
        assertEquals(401, refused.code)
        assertFalse(refused.isRetryable)
        assertEquals("Your session has ended. Please sign in again.", refused.getMessage(context))

        // Given a session, the bearer interceptor gets a new token from it once and retries.
        val renewing = AuthInterceptor(
            credential, component.endpointInterceptor, false, component.hostProvider,
            GetAccessToken { credential.cell?.token },
            RefreshAccessToken { loginClient.getToken(TokenGetRequest(session!!)).value?.token },
        )
        val client = component.networkClientFactory.createHostRetrofit(
            component.endpointInterceptor.buildBaseUrl(), component.converters, component.callAdapters,
            component.networkClientFactory.createAuthenticatedHttpClient(component.httpClient, component.cellUrlInterceptor, renewing),
            component.hostProvider,
        )
        assertEquals(200, client.getUserProfile(request).code)
        assertTrue(credential.cell!!.token != "unknown")
    }

    @Test
    fun withoutCredentialOrBackendTheCallFailsOnTheAppsPaths() {
        // No credential: the call to the API host never leaves the app.
        val unsigned = apiClient.getUserProfile(ApiUserProfileRequest("u-ada", "org-northwind"))
        assertEquals(ApiError.INTERNAL_FAKE_ERROR.code, unsigned.code)

        // An unknown organisation is a 404 with its message.
        val missing = loginClient.getOrganization(OrganizationRequest("nowhere"))
        assertEquals(404, missing.code)
        assertNotNull(missing.error)

        // The backend gone: ApiCall turns the failure into an IOException.
        standIn.close()
        try {
            loginClient.getOrganization(OrganizationRequest("northwind"))
            throw AssertionError("expected an IOException")
        } catch (expected: IOException) {
        }
    }
}
