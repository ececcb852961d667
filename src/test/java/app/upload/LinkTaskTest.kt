/*
 * Runs LinkScheduler end to end with small lambdas: a LinkResolver that knows one path, a
 * PathDecoder that builds a document URL from a slug, a thumbnail builder, and a UseCaseHandler
 * that runs each task directly. Answers come back through a callback that records either the link
 * or the error, read after the main looper is idled. Two tests call the toLocalizedLink and
 * toApiLinks mappings directly to see how a list of ApiLink becomes one LocalizedLink and back.
 */
package app.upload

import android.os.Looper
import app.content.AttendanceStatus
import com.calvinor.android.http.model.ApiLink
import com.calvinor.android.http.model.ApiLink.ApiResourceType
import domain.LocalizedLink
import errors.ErrorMessage
import media.model.toApiLinks
import media.model.toLocalizedLink
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import usecase.UseCase
import usecase.UseCaseHandler
import video.VideoThumbnailUrlBuilder

/** A link is resolved by path, mapped to its preview's kind and handed back through LinkScheduler. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LinkTaskTest {

    /**
     * An EVENT link in language en with slug launch and attendance going; the tests expect the
     * slug to reach the decoder and the attendance text to become GOING.
     */
    private val event = ApiLink.builder().url("https://example.org/events/launch").title("Launch")
        .lang("en").resourceType(ApiResourceType.EVENT).resourceId("ev1").slug("launch")
        .attendanceStatus("going").build()

    /**
     * The decoder puts the slug after a fixed prefix, so slug launch gives the documentUrl the
     * first test checks.
     */
    private val decoder = PathDecoder { slug -> "https://docs.example.org/$slug" }
    private val thumbnails = object : VideoThumbnailUrlBuilder {
        override fun build(videoId: String?) = "https://video.example.org/$videoId.jpg"
    }
    /**
     * The resolver returns the event only for path events/launch and null for any other path; the
     * null case comes back as the error the second test expects.
     */
    private val scheduler = LinkScheduler(
        LinkResolver { path -> if (path == "events/launch") event else null },
        decoder, thumbnails, UseCaseHandler { it.run() },
    )
    private val answers = mutableListOf<Any>()
    private val callback = object : UseCase.Callback<LinkTask.Result, ErrorMessage> {
        override fun onSuccess(response: LinkTask.Result) { answers += response.link }
        override fun onError(error: ErrorMessage) { answers += error }
    }

    @Test
    fun eventLinkIsResolvedToItsPreview() {
        @Suppress("UNCHECKED_CAST")
        scheduler.enqueue(LinkTask.Request("post1", "events/launch"), callback as UseCase.Callback<*, *>)
        // Drains the work queued on the main looper, so any posted answer is in answers before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle()

        // Event links are keyed by language, so the en entry holds the event's id, its decoded
        // document URL and its attendance.
        val entry = (answers.single() as LocalizedLink.Events).items.getValue("en")
        assertEquals("ev1", entry.resourceId)
        assertEquals("https://docs.example.org/launch", entry.documentUrl)
        assertEquals(AttendanceStatus.GOING, entry.attendanceStatus)
    }

    @Test
    fun unknownPathAnswersWithItsError() {
        @Suppress("UNCHECKED_CAST")
        scheduler.enqueue(LinkTask.Request("post1", "nowhere"), callback as UseCase.Callback<*, *>)
        shadowOf(Looper.getMainLooper()).idle()

        // An unresolved path yields this fixed error text and no link.
        assertEquals(listOf(ErrorMessage.Text("Impossible to get Link")), answers)
    }

    @Test
    fun mixedKindsGiveNoLinkAndLinksWithoutIdAreLeftOut() {
        val article = ApiLink.builder().lang("fr").resourceType(ApiResourceType.ARTICLE).build()
        // With an event and an article in one list, the mapping gives null.
        assertNull(listOf(event, article).toLocalizedLink(decoder, thumbnails))

        // An article alone maps to Articles, but it has no resourceId, so it gets no entry and
        // items is empty.
        val articles = listOf(article).toLocalizedLink(decoder, thumbnails) as LocalizedLink.Articles
        assertEquals(emptyMap<String, Any>(), articles.items)
    }

    @Test
    fun localizedLinkGoesBackToOneApiLinkPerLanguage() {
        val video = ApiLink.builder().lang("de").title("Clip").resourceType(ApiResourceType.PLAY_VIDEO)
            .resourceId("v9").build()
        // A PLAY_VIDEO link mapped to a LocalizedLink and back yields exactly one ApiLink that
        // keeps its language, title, type and id.
        val back = listOf(video).toLocalizedLink(decoder, thumbnails)!!.toApiLinks().single()

        assertEquals(listOf("de", "Clip", ApiResourceType.PLAY_VIDEO, "v9"),
            listOf(back.lang, back.title, back.resourceType, back.resourceId))
    }
}
