/*
 * Exercises the web page screen under Robolectric against the backend from StandInRule: loading a
 * page, the messages the page's JavaScript bridge posts (article redirect, unavailable error,
 * image gallery), back navigation, marking a notification read, the pull-to-refresh flag,
 * downloads and analytics screen tracking. Most tests sign Ada in, build the activity from an
 * intent factory with setup(), and find the WebView by walking the decor view. Bridge messages are
 * JSON strings posted straight to the interface registered under BRIDGE_NAME, as the page's script
 * would post them. idle() runs the main looper so their effects have happened before the asserts.
 */
package com.calvinor.android.features.webpages.screen

import analytics.AnalyticsScreen
import analytics.CompositeTracker
import analytics.FirebaseTrackingManager
import android.view.View
import android.webkit.WebView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import backend.StandInRule
import backend.signInAda
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.features.webpages.pixelperfect.domain.WebViewDataSource
import feed.FeedModule
import homescreen.allViews
import homescreen.idle
import homescreen.textView
import homescreen.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A signed-in person opens a web page: it loads in the screen's WebView, and the page's
 * JavaScript bridge opens an article and reports an unavailable page.
 */
@RunWith(RobolectricTestRunner::class)
class WebpagesActivityTest {

    private val app: CalviNorApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val stand = StandInRule(app)
    /**
     * A getter, so stand.standIn is read when a test uses it, after the rule has run, not when the
     * class is built.
     */
    private val standIn get() = stand.standIn

    @Test
    fun pageLoadsAndItsBridgeIsHandled() {
        // Signs in before the activity is built, so its first load runs with a signed-in account.
        signInAda(app.component)

        val page = "https://intranet.northwind.example/pages/welcome"
        val intent = WebpagesActivity.intentFor(app, AnalyticsScreen.NONE, page, displayedName = "Welcome")
        // setup() drives create, start, resume and visible in one call.
        val activity = Robolectric.buildActivity(WebpagesActivity::class.java, intent).setup().get()
        idle()

        val webView = findWebView(activity.window.decorView)
        // lastLoadedUrl is what the shadow recorded from loadUrl, since Robolectric's WebView
        // renders nothing.
        assertEquals(page, shadowOf(webView).lastLoadedUrl)
        assertEquals("Welcome", activity.title)

        // Fetches the object the screen added with addJavascriptInterface and casts it to its
        // concrete type so postMessage can be called directly.
        val bridge = shadowOf(webView).getJavascriptInterface(WebpagesFragment.BRIDGE_NAME)
            as WebViewDataSource.PixelPerfectJavascriptInterface
        val article = "https://intranet.northwind.example/articles/a-1"
        // A redirectArticle message is expected to load the article's url in the same WebView.
        bridge.postMessage("""{"type":"redirectArticle","data":{"url":"$article","id":"a-1"}}""")
        idle()
        assertEquals(article, shadowOf(webView).lastLoadedUrl)

        // Back goes back in the page's history first (Robolectric's WebView keeps only the
        // history it is given), and the screen stays.
        shadowOf(webView).pushEntryToHistory(page)
        // Two entries make the page the one to go back to, so a single back press leaves nothing
        // to go back to, and the activity is expected not to be finishing.
        shadowOf(webView).pushEntryToHistory(article)
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(activity.isFinishing)
        assertFalse(webView.canGoBack())

        // An error message of type "unavailable" is expected to hide the WebView and show a
        // message in its place.
        bridge.postMessage("""{"type":"error","data":{"type":"unavailable","view":"article"}}""")
        idle()
        assertEquals(View.GONE, webView.visibility)
        // The message is searched for from the WebView's grandparent, since its parent is the
        // SwipeRefreshLayout checked in the next test.
        val message = textView(webView.parent.parent as View, "This page is not available.")
        assertTrue(message.visibility == View.VISIBLE)
    }

    @Test
    fun aPageFromANotificationMarksItReadAndTakesItsRefreshSetting() {
        signInAda(app.component)

        // Opened as from a notification with id n-2 and with pull-to-refresh turned off.
        val intent = WebpagesActivity.intentForFeedModule(
            app, AnalyticsScreen.NONE, "https://intranet.northwind.example/canteen-menu", notificationId = "n-2", allowPullToRefresh = false,
        )
        val activity = Robolectric.buildActivity(WebpagesActivity::class.java, intent).setup().get()
        // The WebView sits directly in a SwipeRefreshLayout, whose enabled flag carries
        // allowPullToRefresh.
        val refresh = findWebView(activity.window.decorView).parent as SwipeRefreshLayout
        assertFalse(refresh.isEnabled)

        // Marking read reaches the backend asynchronously, so the test polls until n-2 leaves
        // Ada's unread set.
        waitFor { "n-2" !in standIn.store.unreadNotificationIds["u-ada"].orEmpty() }
        // Only n-2 is removed; n-1 and n-3 remain unread.
        assertEquals(setOf("n-1", "n-3"), standIn.store.unreadNotificationIds["u-ada"])

        // A file the page offers is downloaded under its document name.
        shadowOf(findWebView(activity.window.decorView)).downloadListener
            .onDownloadStart("https://intranet.northwind.example/files/menu.pdf", "", "", "application/pdf", 10)
        // The shadow DownloadManager keeps every enqueued request; requestCount - 1 is the latest
        // one.
        val manager = shadowOf(activity.getSystemService(android.app.DownloadManager::class.java))
        // The request's title is the file name from the URL's path.
        assertEquals("menu.pdf", shadowOf(manager.getRequest(manager.requestCount - 1L)).title)
    }

    @Test
    fun aModulesPageIsTrackedAsItsScreenEachTimeItShows() {
        // Reads CompositeTracker's private trackers list by reflection and picks its
        // FirebaseTrackingManager; single() fails if there is none or more than one.
        val firebase = (CompositeTracker::class.java.getDeclaredField("trackers").apply { isAccessible = true }
            .get(app.component.trackingManager) as List<*>).filterIsInstance<FirebaseTrackingManager>().single()
        val module = FeedModule.from("m-7", "Canteen", "/canteen")
        val intent = WebpagesActivity.intentForFeedModule(app, AnalyticsScreen.EXPLORE, "https://intranet.northwind.example/canteen", module)
        // Remembers how many screens were already tracked, so only this activity's entries are
        // compared.
        val before = firebase.screens.size

        val controller = Robolectric.buildActivity(WebpagesActivity::class.java, intent).setup()
        // The resume after pause shows the screen a second time, so two identical entries are
        // expected.
        controller.pause().resume()
        assertEquals(listOf(AnalyticsScreen.EXPLORE to "m-7", AnalyticsScreen.EXPLORE to "m-7"), firebase.screens.drop(before))
        // The title comes from the module's name, "Canteen".
        assertEquals("Canteen", controller.get().title)
        // Tears the activity down so it does not outlive the test.
        controller.pause().stop().destroy()
    }

    @Test
    fun aFileThePageMakesItselfDoesNotCloseTheScreen() {
        signInAda(app.component)
        val intent = WebpagesActivity.intentFor(app, AnalyticsScreen.NONE, "https://intranet.northwind.example/pages/welcome", displayedName = "Welcome")
        val activity = Robolectric.buildActivity(WebpagesActivity::class.java, intent).setup().get()

        // A blob: URL points at data held inside the page.
        shadowOf(findWebView(activity.window.decorView)).downloadListener
            .onDownloadStart("blob:https://intranet.northwind.example/5d1c", "", "", "text/csv", 10)
        // No DownloadManager request is queued for it: the count stays 0.
        assertEquals(0, shadowOf(activity.getSystemService(android.app.DownloadManager::class.java)).requestCount)
    }

    @Test
    fun aGalleryThePageOpensShowsItsActiveImage() {
        signInAda(app.component)
        val intent = WebpagesActivity.intentFor(app, AnalyticsScreen.NONE, "https://intranet.northwind.example/pages/welcome", displayedName = "Welcome")
        val webView = findWebView(Robolectric.buildActivity(WebpagesActivity::class.java, intent).setup().get().window.decorView)

        val image = "https://intranet.northwind.example/images/2.png"
        (shadowOf(webView).getJavascriptInterface(WebpagesFragment.BRIDGE_NAME) as WebViewDataSource.PixelPerfectJavascriptInterface)
            .postMessage("""{"type":"imageGallery","data":{"images":[{"image":"x"},{"image":"$image"}],"activeImageIndex":1}}""")
        // Lets the gallery message be handled before the WebView is checked.
        idle()
        // activeImageIndex 1 picks the second image, which the WebView is expected to load.
        assertEquals(image, shadowOf(webView).lastLoadedUrl)
    }

    /**
     * Fails with "no WebView" rather than a null when the tree holds none.
     */
    private fun findWebView(view: View): WebView =
        checkNotNull(allViews(view).filterIsInstance<WebView>().firstOrNull()) { "no WebView" }
}
