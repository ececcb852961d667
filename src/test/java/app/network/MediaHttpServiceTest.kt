package app.network

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import backend.StandInRule
import backend.signInAda
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.http.model.ApiMedia
import app.upload.UploadMode
import com.calvinor.android.http.model.request.ClientConfig
import com.calvinor.android.http.model.request.DownloadRequest
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A media upload through MediaHttpService, over the app's authenticated client, against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class MediaHttpServiceTest {

    private val app: CalviNorApplication = ApplicationProvider.getApplicationContext()
    private val context: Context = app
    @get:Rule
    val stand = StandInRule(context)
    private val standIn get() = stand.standIn

    @Test
    fun uploadReachesTheStandInAndComesBackMapped() {
        val component = app.component
        val bytes = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 0, 1, 2)
        val upload = DownloadRequest("${standIn.url}/v1/media", bytes, "image/png", "logo.png")

        // Sent without a token, the stand-in refuses it with its message; sendDownload would throw
        // on the refusal, so the same file goes as a form upload.
        val unsigned = MediaHttpService(AuthenticatedHttpClientHolder(component.httpClient, null, null))
        val refused = unsigned.sendRequest(
            ClientConfig(bytes.toRequestBody("image/png".toMediaType()), "logo.png", upload.url, "POST", UploadMode.FORM_DATA, null),
        )
        assertEquals(401, refused.code)
        assertEquals("Your session has ended. Please sign in again.", refused.error.message)
        assertTrue(standIn.store.media.isEmpty())

        signInAda(component)

        val service = NetworkModule2().createTokenRefreshService(
            component.httpClient, component.cellUrlInterceptor, component.bearerInterceptor,
        )
        val media = service.sendDownload(upload)
        assertEquals(200, media.code)
        // The executor's reply is untyped; the media upload answers the stored media.
        val id = (media.value as ApiMedia).id
        assertArrayEquals(bytes, standIn.store.media.getValue(id))
    }

    @Test
    fun aStreamOfUnknownLengthIsUploadedWhole() {
        val component = app.component
        signInAda(component)
        val service = NetworkModule2().createTokenRefreshService(
            component.httpClient, component.cellUrlInterceptor, component.bearerInterceptor,
        )
        // A picked file's stream that is no file or byte array, whose length is known only once read.
        val bytes = "a picture from the gallery".toByteArray()
        val body = InputStreamRequestBody(bytes.inputStream().buffered(), "image/png", null)

        val media = service.sendRequest(ClientConfig(body, "logo.png", "${standIn.url}/v1/media", "POST", UploadMode.FORM_DATA, null))
        assertEquals(200, media.code)
        assertArrayEquals(bytes, standIn.store.media.values.single())
    }
}
