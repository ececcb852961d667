/*
 * Builds a DeepLinkManager from the application's component against the backend served by
 * StandInRule, signing in before every test. The first test fetches one organisation's
 * configuration and turns a post URL into a link whose host and query parameters come from that
 * configuration. The second test expects an Error result when the configuration of another
 * organisation is fetched.
 */
package app.deeplink

import androidx.test.core.app.ApplicationProvider
import backend.StandInRule
import backend.signInAda
import com.calvinor.android.CalviNorApplication
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.DeepLinkRepository

/**
 * DeepLinkManager makes a link from the stand-in's mobile-app configuration.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkManagerTest {

    private val app: CalviNorApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val stand = StandInRule(app)

    @Before
    fun signIn() {
        signInAda(app.component)
    }

    private fun manager() = DeepLinkManager(
        app, app.component.apiClient, app.component.dispatcherProvider, app.component.errorMonitor,
    )

    @Test
    fun makesLinkFromTheOrganisationsConfiguration() = runBlocking {
        val manager = manager()
        // The cast fails the test with a ClassCastException if fetchConfiguration returned
        // anything other than Success.
        val configuration = (manager.fetchConfiguration("org-northwind") as DeepLinkRepository.ConfigResult.Success).configuration
        val post = "https://northwind.example/posts/post-1"

        // Parsing the link with toHttpUrl lets the assertions read the decoded query parameters by
        // name.
        val link = (manager.createDeepLink(post, configuration) as DeepLinkRepository.LinkResult.Success).link.toHttpUrl()

        assertEquals("northwind.page.link", link.host)
        assertEquals(post, link.queryParameter("link"))
        assertEquals("com.calvinor.android", link.queryParameter("apn"))
        assertEquals("Northwind Traders", link.queryParameter("st"))
    }

    @Test
    fun anotherOrganisationsConfigurationIsAnError() = runBlocking {
        assertTrue(manager().fetchConfiguration("org-other") is DeepLinkRepository.ConfigResult.Error)
    }
}
