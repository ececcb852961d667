/*
 * Signs a user in against BackendStandIn and drives its post and comment endpoints two ways:
 * through the app's BackendApi and through raw OkHttp requests with a bearer token. StandInRule
 * starts a new server before each test, points the app's endpoints at it and closes it after. The
 * server's store is read directly to check likes and issued tokens after the calls.
 */
package backend

import androidx.test.core.app.ApplicationProvider
import com.calvinor.android.CalviNorApplication
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The stand-in's post and comment endpoints: through the app's BackendApi when signed in, and
 * refused without a token.
 */
@RunWith(RobolectricTestRunner::class)
class PostEndpointsTest {

    private val app: CalviNorApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val stand = StandInRule(app)
    /**
     * Read through the rule on every access, since the rule sets standIn in before, after this
     * object is built.
     */
    private val standIn get() = stand.standIn

    @Test
    fun signedInPersonReadsLikesAndCommentsAPost() = runBlocking {
        val http = OkHttpClient()
        // Builds a GET on the server URL and adds a bearer Authorization header only when a token
        // is given.
        fun get(path: String, token: String?) = http.newCall(
            Request.Builder().url("${standIn.url}/$path")
                .apply { token?.let { header("Authorization", "Bearer $it") } }.build(),
        ).execute()

        // With no token, the post read is refused with 401.
        assertEquals(401, get("v1/community/post/get?uid=post-1", null).code)

        // Sign-in stores the credential that the BackendApi calls below send.
        signInAda(app.component)
        val api = app.component.backendApi

        val comments = api.listCommentsSuspend("call", "post-1", "", "", null, "asc", null, "")
        assertEquals(2, comments.comments.size)
        assertTrue(api.likeContentSuspend("post-1", "call").isSuccessful)
        assertEquals(setOf("u-ada"), standIn.store.likes["post-1"])

        // The raw requests need the token the server issued to this user; it is found in the store
        // by user id, and single() fails unless exactly one matches.
        val token = standIn.store.tokens.entries.single { it.value.userId == "u-ada" }.key
        val post = get("v1/community/post/get?uid=post-1", token).body!!.string()
        // The post text is passed as the assertion message, so a failure shows the whole body.
        assertTrue(post, post.contains("\"liked\":true") && post.contains("Welcome to Northwind"))

        val saved = http.newCall(
            Request.Builder().url("${standIn.url}/v1/comment/save").header("Authorization", "Bearer $token")
                .post("""{"content":"post-1","text":"Nice to meet you all."}""".toRequestBody("application/json".toMediaType()))
                .build(),
        ).execute()
        assertEquals(200, saved.code)
        // The comment saved by the raw request appears in the API's list, taking it from 2 to 3.
        assertEquals(3, api.listCommentsSuspend("call", "post-1", "", "", null, "asc", null, "").comments.size)
        assertTrue(api.unlikeContentSuspend("post-1", "call").isSuccessful)
        // After unlike, the post keeps an entry in likes, but that entry is an empty set.
        assertEquals(emptySet<String>(), standIn.store.likes["post-1"])
    }
}
