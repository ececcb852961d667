/*
 * Opens PostDetailsActivity through open, which first writes a BackendStandIn.Post into the
 * HomeStandIn store and then builds the activity from PostDetailsActivity.newIntent, so the page
 * reads the post from that store. Each test finds a Compose semantics node by text or content
 * description with waitForNode, taps it with click, and then either reads the Intent the page
 * started from Robolectric's shadow or checks the store for what the tap changed. Every controller
 * built is added to opened, and the @After method destroys each of them. All waits poll with the
 * shared 10 ms step.
 */
package com.calvinor.android.features.post.ui.details

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.calvinor.android.features.attachment.ImageFullscreenGalleryActivity
import com.calvinor.android.features.content.screen.details.ContentDetailsActivity
import com.calvinor.android.features.search.screen.SearchActivity
import com.calvinor.android.features.video.screen.details.VideoDetailsActivity
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import homescreen.click
import homescreen.clickText
import homescreen.destroyAndIdle
import homescreen.nodes
import homescreen.texts
import homescreen.text
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import videodata.VideoIdentifier

/**
 * What a post holds beyond its text shows on its page, opened as the feed opens it, and a tap on
 * each part opens it: its pictures full screen at the one tapped (each loads), a file by its name (at an address that answers its bytes), its link to
 * an article of the organisation by the article's title, in the app (to an event post by its title
 * and dates, on that post's page), its video on its page
 * (played), and a tag the search for it (listing the post); an event post's dates show, and its
 * button registers and unregisters the person (a refusal shows its message).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class, qualifiers = "h2000dp")
class PostDetailsContentTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    /**
     * The rule's home.standIn.store holds the maps each test seeds before opening a page and
     * checks after a tap.
     */
    @get:Rule
    val home = HomeStandIn(app)
    /**
     * Controllers of every activity a test builds; open and the video and search tests add to it,
     * and stop destroys them.
     */
    private val opened = mutableListOf<ActivityController<*>>()
    private val step = Duration.ofMillis(10)

    @After
    fun stop() {
        // Destroys each controller built during the test, in the order it was added.
        opened.forEach { it.destroyAndIdle() }
    }

    @Test
    fun aPictureOfThePostOpensFullScreenAtThePictureTappedAndLoads() {
        // media-a holds a single byte. Only media-b is loaded at the end, so it takes its bytes
        // from the store's library file lib-2.
        home.standIn.store.media["media-a"] = byteArrayOf(1)
        home.standIn.store.media["media-b"] = home.standIn.store.files.getValue("lib-2")
        // The image written in the text comes first, then the two images, so the pictures are
        // office.jpg, media-a and media-b, and Picture 3 is media-b.
        val activity = open(BackendStandIn.Post("post-pictures", "c-general", "u-ada", "Our new office ![](https://northwind.example/office.jpg)", images = listOf("media-a", "media-b")))

        val picture = waitForNode(activity) { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("Picture 3") }
        click(picture, step)

        // peekNextStartedActivity leaves the intent queued; nextStartedActivity then takes it off
        // the shadow's queue.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val gallery = shadowOf(activity).nextStartedActivity
        assertEquals(ImageFullscreenGalleryActivity::class.java.name, gallery.component?.className)
        val urls = gallery.getStringArrayListExtra("com.hm.thecircle.extra.imageUrls")!!
        assertEquals("https://northwind.example/office.jpg", urls[0])
        // Each stored image's address ends in its id and then /permalink. For …/media-a/permalink,
        // substringBeforeLast gives …/media-a and substringAfterLast gives media-a.
        assertEquals(listOf("media-a", "media-b"), urls.drop(1).map { it.substringBeforeLast("/permalink").substringAfterLast("/") })
        // The position is 0-based, so Picture 3 is index 2; -1 is only the default for a missing
        // extra.
        assertEquals(2, gallery.getIntExtra("com.hm.thecircle.extra.imagePosition", -1))
        // Requests urls[2], the address of media-b, through the app's own image loader.
        val loading = app.component.imageLoader.enqueue(ImageRequest.Builder(app).data(urls[2]).build())
        waitFor { loading.job.isCompleted }
        // A SuccessResult shows that the address answered with bytes the loader could decode.
        assertTrue(loading.job.getCompleted() is SuccessResult)
    }

    @Test
    fun aFileOfThePostShowsByItsNameAndOpensAtItsAddress() {
        // The bytes start with a PDF header, and mediaNames gives the name the page shows for the
        // file.
        home.standIn.store.media["media-minutes"] = "%PDF-1.4".toByteArray()
        home.standIn.store.mediaNames["media-minutes"] = "minutes.pdf"
        val activity = open(BackendStandIn.Post("post-file", "c-general", "u-ada", "Minutes of Monday.", files = listOf("media-minutes")))

        click(waitForNode(activity) { it.text() == "minutes.pdf" }, step)

        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        // The page starts a chooser, and the ACTION_VIEW intent it wraps is carried in
        // Intent.EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivity
        val file = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_VIEW, file.action)
        assertTrue(file.dataString!!.endsWith("/v1/media/media-minutes"))
        // Reads the address through java.net.URL and compares the result with the stored bytes, so
        // the address serves the file itself.
        assertArrayEquals(home.standIn.store.media["media-minutes"], URL(file.dataString).readBytes())
    }

    @Test
    fun aLinkToAnArticleOfTheOrganisationShowsItsTitleAndOpensItInTheApp() {
        // Only the link is given. The title Parking that the test waits for is seeded nowhere in
        // this test, so it comes from the store's content-2.
        val activity = open(BackendStandIn.Post("post-link", "c-general", "u-ada", "Read this first.", link = "https://northwind.example/content/content-2"))

        click(waitForNode(activity) { it.text() == "Parking" }, step)

        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val article = shadowOf(activity).nextStartedActivity
        assertEquals(ContentDetailsActivity::class.java.name, article.component?.className)
        // Bundle has no value equality, so the extras are compared through toString with those of
        // the intent ContentDetailsActivity builds for content-2.
        assertEquals(ContentDetailsActivity.createIntent(app, "content-2").extras.toString(), article.extras.toString())
    }

    @Test
    fun aLinkToAnEventPostShowsItsTitleAndDatesAndOpensItsPage() {
        // The linked event is stored before the inviting post opens, with its start at the current
        // time, so the page can show its title and dates.
        home.standIn.store.posts["post-party"] = event("post-party", System.currentTimeMillis())
        val activity = open(BackendStandIn.Post("post-invite", "c-general", "u-ada", "Come along.", link = "https://northwind.example/posts/post-party"))

        // Matches the event's row: the title Party and a space, then dates joined by an en dash.
        click(waitForNode(activity) { it.text()?.let { text -> text.startsWith("Party ") && " – " in text } == true }, step)

        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(PostDetailsActivity.newIntent(app, "post-party").extras.toString(), shadowOf(activity).nextStartedActivity.extras.toString())
    }

    @Test
    fun theVideoOfThePostPlaysOnItsPage() {
        // A duration scale of zero makes Android animators jump to their end; it is set before the
        // page opens.
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        val activity = open(BackendStandIn.Post("post-video", "c-general", "u-ada", "Our new site.", video = "media-tour", videoTitle = "Site tour"))
        click(waitForNode(activity) { it.text() == "Site tour" }, step)

        // started waits for the started intent and fails unless it targets VideoDetailsActivity.
        val intent = started(activity, VideoDetailsActivity::class.java)
        // The identifier pairs the video's media id with the post's community, c-general.
        assertEquals(VideoIdentifier.InCommunity("media-tour", "c-general"), intent.getParcelableExtra<VideoIdentifier>("com.hm.thecircle.extra.videoIdentifier"))
        // Opens the video page from that same intent and keeps its controller for teardown.
        opened += Robolectric.buildActivity(VideoDetailsActivity::class.java, intent).setup()
        // Playback is detected when the shared player's current item has the video's media id.
        waitFor { app.component.videoPlayerDataSource.player.currentMediaItem?.mediaId == "media-tour" }
        // Stops the shared player so it does not keep playing into later tests.
        app.component.videoPlayerDataSource.player.stop()
    }

    @Test
    fun aTagOfThePostOpensTheSearchForItListingThePost() {
        // The post carries tag ids and the page shows their names, so tag-news appears as News.
        val activity = open(BackendStandIn.Post("post-tags", "c-general", "u-ada", "Lunch is served.", tags = listOf("tag-menu", "tag-news")))
        click(waitForNode(activity) { it.text() == "News" }, step)

        val intent = started(activity, SearchActivity::class.java)
        // The search receives the tag's shown name, not its id.
        assertEquals("News", intent.getStringExtra("com.hm.thecircle.extra.TAG"))
        val search = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().also { opened += it }.get()
        // With unmerged = true, texts also reads child nodes whose semantics are merged into a
        // parent.
        waitFor { "Lunch is served." in texts(search, unmerged = true) }
    }

    /** The screen the page opened, once it opened one, checked to be [screen]. */
    private fun started(activity: PostDetailsActivity, screen: Class<out Activity>): Intent {
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        // Takes the intent off the queue and checks the class it targets.
        return shadowOf(activity).nextStartedActivity.also { assertEquals(screen.name, it.component?.className) }
    }

    @Test
    fun anEventPostShowsItsDatesAndItsButtonRegistersAndUnregisters() {
        // event gives the post a span of one day, so the end falls on the next day.
        val activity = open(event("post-party", start = 1_909_051_200_000L)) // 2030-06-30 12:00 UTC, to the next day
        waitFor { texts(activity).any { it.startsWith("From Jun 30, 2030") && "to Jul 1, 2030" in it } }

        waitFor { "Register" in texts(activity) }
        clickText(activity, "Register")
        waitFor { "Going" in texts(activity) }
        // The store keeps registrations per post, then per user id.
        assertEquals("GOING", home.standIn.store.eventRegistrations["post-party"]?.get("u-ada"))
        // Tapping Going changes the answer to NOT_GOING, and the button then reads Not going.
        clickText(activity, "Going")
        waitFor { "Not going" in texts(activity) }
        assertEquals("NOT_GOING", home.standIn.store.eventRegistrations["post-party"]?.get("u-ada"))
    }

    @Test
    fun aRefusedRegistrationShowsTheBackendsMessageAndKeepsTheButton() {
        // An event long in the past, which the backend refuses to register for.
        val activity = open(event("post-past", start = 1_262_347_200_000L)) // 2010-01-01, long over
        waitFor { "Register" in texts(activity) }
        clickText(activity, "Register")

        waitFor { "This event has ended, so registration is closed." in texts(activity) }
        // After the refusal the button still offers Register.
        assertTrue("Register" in texts(activity))
        // No registration map exists for the post, so nothing was written.
        assertEquals(null, home.standIn.store.eventRegistrations["post-past"])
    }

    @Test
    fun anEventPostsEventShowsItsStartAndEnd() {
        val activity = open(event("post-party", start = 1_909_051_200_000L)) // 2030-06-30 12:00 UTC, to the next day
        // Here the start, with its time, and the end share one text joined by an en dash.
        waitFor { texts(activity).any { "Jun 30, 2030, 12:00 PM – Jul 1, 2030" in it } }
    }

    /** An event post of a day from [start] (epoch milliseconds). */
    private fun event(id: String, start: Long) =
        BackendStandIn.Post(id, "c-general", "u-grace", "Summer party", type = "EVENT", title = "Party", eventStartDate = start, eventEndDate = start + 86_400_000L)

    /** The post made at the stand-in, on its page as the feed opens it. */
    private fun open(post: BackendStandIn.Post): PostDetailsActivity {
        // The post is stored first, so the page loads it from the store when it opens.
        home.standIn.store.posts[post.id] = post
        // setup takes the activity through create, start and resume, and the controller is added
        // to opened.
        return Robolectric.buildActivity(PostDetailsActivity::class.java, PostDetailsActivity.newIntent(app, post.id))
            .setup().also { opened += it }.get()
    }

    /**
     * Returns the page's first matching semantics node and waits only when none matches yet.
     */
    private fun waitForNode(activity: PostDetailsActivity, match: (androidx.compose.ui.semantics.SemanticsNode) -> Boolean) =
        nodes(activity).firstOrNull(match) ?: run {
            // Polls until a node matches, then takes the first; first throws if no node matches
            // any more.
            waitFor { nodes(activity).any(match) }
            nodes(activity).first(match)
        }

    /**
     * Polls condition through homescreen.waitFor with the shared 10 ms step.
     */
    private fun waitFor(condition: () -> Boolean) = homescreen.waitFor(400, step, condition)
}
