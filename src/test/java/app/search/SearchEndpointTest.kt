package app.search

import androidx.test.core.app.ApplicationProvider
import app.search.normalize.CompositeQueryTransformer
import app.search.normalize.DiacriticsQueryTransformer
import app.search.normalize.LowercaseQueryTransformer
import backend.StandInRule
import backend.signInAda
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.http.model.request.SearchRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The global search through the app's ApiClient against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SearchEndpointTest {

    /**
     * The app must be a CalviNorApplication, since its component supplies the ApiClient.
     */
    private val app: CalviNorApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val stand = StandInRule(app)

    @Test
    fun searchFindsPostsAndCommentsOnlyWhenSignedIn() = runBlocking {
        val apiClient = app.component.apiClient
        val types = listOf("POST", "COMMENT", "COMMUNITY")
        // "WÉLCOME" comes out as "welcome": capitals are lowered and the accent is removed.
        val query = CompositeQueryTransformer(LowercaseQueryTransformer(), DiacriticsQueryTransformer())
            .transform("WÉLCOME")
        assertEquals("welcome", query)

        // Not signed in: the call doesn't get through.
        assertFalse(apiClient.search(types, SearchRequest(query, 0, 20)).isSuccessful)

        signInAda(app.component)

        // A null body fails the test through the !! operator.
        val welcome = apiClient.search(types, SearchRequest(query, 0, 20)).body()!!
        assertEquals(listOf("post-1"), welcome.items.map { it.id })
        assertEquals("Ada Lovelace", welcome.items.single().title)

        val alan = apiClient.search(types, SearchRequest("alan", 0, 20)).body()!!
        assertEquals(listOf("COMMENT" to "comment-2", "COMMENT" to "comment-3", "POST" to "post-3"),
            alan.items.map { it.type to it.id }.sortedBy { it.second })

        val engineering = apiClient.search(listOf("COMMUNITY"), SearchRequest("engineering", 0, 20)).body()!!
        assertEquals(listOf("c-engineering"), engineering.items.map { it.id })
        // The total agrees with the one community item returned.
        assertEquals(1, engineering.total)
    }
}
