package app.network

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider
import app.account.ScreenModel
import app.account.StateHolder
import app.account.model.CellInfo
import app.auth.CellInfoMapper
import app.auth.GetAccessToken
import app.auth.RefreshAccessToken
import app.core.DebugPreferences
import app.core.DispatcherProvider
import app.environment.CalviNorTargets
import app.location.Region
import app.network.endpoint.ClientFactory
import backend.BackendStandIn
import com.calvinor.android.http.model.ApiIdentityProviderType
import com.calvinor.android.http.model.ApiOrganizationToken
import com.calvinor.android.http.model.MoshiProvider
import com.calvinor.android.http.model.request.ApiUserProfileRequest
import com.calvinor.android.http.model.request.EmailLoginRequest
import com.calvinor.android.http.model.request.IdentityProviderListFromSlugRequest
import com.calvinor.android.http.model.request.NotificationMarkAllAsReadRequest
import com.calvinor.android.http.model.request.OrganizationRequest
import com.calvinor.android.http.model.request.TokenGetRequest
import com.calvinor.android.http.model.request.VerifyOtpRequest
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import language.Language
import language.LanguageProvider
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
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The app's HTTP stack against the backend stand-in: the clients are made by NetworkClientFactory
 * from the settings, over HttpClientFactory's client and the app's interceptors and converters.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BackendStackTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var standIn: BackendStandIn

    /** The stored credential, as the account's screen model keeps it. */
    private val credential: ScreenModel = object : ScreenModel {
        private val data = MutableLiveData<CellInfo?>()
        private var cellInfo: CellInfo? = null
        override fun coroutineFlow(): Flow<*> = MutableStateFlow(cellInfo)
        override fun reset() { cellInfo = null }
        override fun liveData(): LiveData<*> = data
        override fun getCell(): CellInfo? = cellInfo
        override fun setCell(cellInfo: CellInfo?) { this.cellInfo = cellInfo }
    }

    private val region: StateHolder = object : StateHolder {
        private val flow = MutableStateFlow<Region?>(Region.WORLD)
        override fun clear() { flow.value = null }
        override fun observeState(): Flow<Region> = MutableStateFlow(flow.value ?: Region.WORLD)
        override fun setState(state: Region?) { flow.value = state }
        override fun getState(): Region? = flow.value
    }

    private var refresh = RefreshAccessToken { null }

    private val factory = NetworkClientFactory()
    private lateinit var loginClient: LoginClient
    private lateinit var apiClient: ApiClient
    private lateinit var backendApi: BackendApi

    @Before
    fun startStandInAndMakeClients() {
        standIn = BackendStandIn.start()
        // The settings point the sign-in service and the API endpoint at the stand-in, under two
        // names of this machine.
        DebugPreferences.getInstance(context).edit()
            .putString(CalviNorTargets.KEY_LOGIN_END_POINT, "http://localhost:${standIn.port}")
            .putString(ClientFactory.KEY_END_POINT, standIn.url)
            .commit()

        val languages = object : LanguageProvider {
            override val languages = listOf(Language("en-GB"))
        }
        val base = HttpClientFactory.createHttpClient(context, languages)
        val endpoint = EndpointInterceptor(context, DispatcherProvider(), region)
        val cellUrl = AuthInterceptor2(credential, endpoint)
        val hosts = object : HostProvider {
            override val items = listOf("127.0.0.1", "localhost")
        }
        val bearer = AuthInterceptor(
            credential, endpoint, false, hosts,
            GetAccessToken { credential.cell?.token },
            RefreshAccessToken { refresh() },
        )
        val converters = listOf(
            CommunityConverter(), ContentConverter(), ChatTokenConverterFactory(), CustomerResponseConverter(),
            IdentityProviderListConverterFactory(), LinkConverter(), MediaFileConverter(),
            PushNotificationGroupConverter(), TokenResponseAdapter(), TokenListResponseAdapter(), PostConverter(),
            UserConverter(), UserProfileConverterFactory(), PlayVideoConverterFactory(), PlayVideoAdapter(),
            MoshiConverterFactory.create(MoshiProvider.CALVINOR_MOSHI),
        )
        val adapters = listOf(ApiCallAdapter.Factory())
        loginClient = factory.createCalviNorRetrofit(
            context, converters, adapters, factory.createCalviNorHttpClient(base, cellUrl),
        )
        val authenticated = factory.createAuthenticatedHttpClient(base, cellUrl, bearer)
        apiClient = factory.createHostRetrofit(endpoint.buildBaseUrl(), converters, adapters, authenticated, hosts)
        // The endpoints no ApiClient method wraps yet, on a Retrofit set up as ApiClient sets up its own.
        backendApi = ServiceFactory.createBackendApi(
            Retrofit.Builder().baseUrl(endpoint.buildBaseUrl()).client(authenticated.client)
                .apply { converters.forEach { addConverterFactory(it) }; adapters.forEach { addCallAdapterFactory(it) } }
                .build()
        )
    }

    @After
    fun stopStandIn() {
        standIn.close()
    }

    private fun signIn(): ApiOrganizationToken {
        val login = loginClient.loginWithEmail(EmailLoginRequest("ada@northwind.example", "calvinor"))
        val token = login.value.tokens.single()
        credential.cell = CellInfoMapper.map(token)
        val session = login.getHeader("Set-Cookie")!!.substringAfter("session=").substringBefore(';')
        refresh = RefreshAccessToken { loginClient.getToken(TokenGetRequest(session)).value?.token }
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

        // A token the backend doesn't know: the interceptor gets a new one from the session.
        credential.cell = credential.cell!!.copy(token = "unknown")
        assertEquals(200, apiClient.getUserProfile(request).code)
        assertTrue(credential.cell!!.token != "unknown")

        // No new token to be had: the 401 reaches the caller with the backend's message.
        credential.cell = credential.cell!!.copy(token = "unknown")
        refresh = RefreshAccessToken { null }
        val refused = apiClient.getUserProfile(request)
        assertEquals(401, refused.code)
        assertFalse(refused.isRetryable)
        assertEquals("Your session has ended. Please sign in again.", refused.getMessage(context))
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
