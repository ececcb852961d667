package extensions.requests

import androidx.test.core.app.ApplicationProvider
import app.auth.CellInfoMapper
import app.network.ApiError
import backend.BackendStandIn
import backend.startStandInFor
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.http.model.request.EmailLoginRequest
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The installed extension and the micro-app run requests, made through the app's ApiClient to the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ExtensionRequestsTest {

    private val app: CalviNorApplication = ApplicationProvider.getApplicationContext()
    private lateinit var standIn: BackendStandIn

    @Before
    fun startStandIn() {
        standIn = startStandInFor(app)
    }

    @After
    fun stopStandIn() {
        standIn.close()
    }

    @Test
    fun installedExtensionIsReadAndItsMicroAppRuns() {
        val login = app.component.loginClient.loginWithEmail(EmailLoginRequest("ada@northwind.example", "calvinor"))
        app.component.credential.cell = CellInfoMapper.map(login.value.tokens.single())
        val apiClient = app.component.apiClient

        val extension = apiClient.execute(installedExtensionRequest("org-northwind", "app-timesheets"))
        assertEquals(200, extension.code)
        assertTrue(extension.value!!.contains("\"name\":\"Timesheets\""))
        assertEquals(404, apiClient.execute(installedExtensionRequest("org-northwind", "app-none")).code)

        val run = apiClient.execute(
            microappRunRequest("org-northwind", "app-timesheets", "open", mapOf("week" to 12, "tags" to listOf("a")), null),
        )
        assertEquals(200, run.code)
        val body = standIn.store.microAppRuns.single()["body"] as Map<*, *>
        assertEquals("open", body["signal"])
        val context = body["context"] as Map<*, *>
        assertEquals(mapOf("week" to 12.0, "tags" to listOf("a")), context["payload"])

        // No signal sends an empty signal object.
        apiClient.execute(microappRunRequest("org-northwind", "app-timesheets", null, null, null))
        assertEquals(mapOf("signal" to emptyMap<String, Any>()), standIn.store.microAppRuns.last()["body"])
    }

    @Test
    fun withoutASignInTheCallIsRefused() {
        // The app makes no call without a credential; the stand-in refuses one without a token.
        val response = app.component.apiClient.execute(installedExtensionRequest("org-northwind", "app-timesheets"))
        assertEquals(ApiError.INTERNAL_FAKE_ERROR.code, response.code)
        val request = Request.Builder().url("${standIn.url}/v2/organizations/org-northwind/installed-extensions/app-timesheets").build()
        assertEquals(401, OkHttpClient().newCall(request).execute().use { it.code })
    }
}
