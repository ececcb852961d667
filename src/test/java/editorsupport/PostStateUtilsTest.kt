/*
 * Exercises PostStateUtils' publish rules and its mention lookup on NewPostData, with a provider
 * that offers only English. Each case copies one base post and changes a field or two, so each
 * assertion tests one rule.
 */
package editorsupport

import app.community.post.NewPostData
import datetime.Timestamp
import language.Language
import language.LanguageProvider
import links.NewLink
import localization.LocalizedString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import postmodel.PostType

/**
 * The rules of the post being written: when it can be published, and which mention is typed.
 */
class PostStateUtilsTest {

    private val english = object : LanguageProvider {
        override val languages = listOf(Language("en"))
    }

    /**
     * The base post has a community, the language "en", and a start timestamp of 1000 before an
     * end of 2000. It has no content, so on its own it cannot be published.
     */
    private val post = NewPostData("c-general", "en", Timestamp(1_000), Timestamp(2_000))

    private fun text(value: String) = LocalizedString(mapOf("en" to value))

    @Test
    fun aPostNeedsASpaceTextAndWhatItsTypeAsks() {
        assertFalse(PostStateUtils.isPublishable(post, english))
        // Text made only of spaces counts as empty.
        assertFalse(PostStateUtils.isPublishable(post.copy(content = text("  ")), english))
        assertTrue(PostStateUtils.isPublishable(post.copy(content = text("Hello")), english))
        assertFalse(PostStateUtils.isPublishable(post.copy(communityId = "", content = text("Hello")), english))

        val event = post.copy(type = PostType.EVENT, content = text("Party"))
        assertFalse(PostStateUtils.isPublishable(event, english))
        assertTrue(PostStateUtils.isPublishable(event.copy(title = text("Summer party")), english))
        // An end of 500, before the start of 1000, makes the dates invalid, and the post cannot be
        // published even with a title and text.
        val endsBeforeItStarts = event.copy(title = text("Summer party"), eventEndDate = Timestamp(500))
        assertTrue(PostStateUtils.hasInvalidEventDates(endsBeforeItStarts))
        assertFalse(PostStateUtils.isPublishable(endsBeforeItStarts, english))

        // A post with a video link can be neither published nor given more media.
        val video = post.copy(content = text("Watch"), link = NewLink.VideoLink("file:/v.mp4", "en", null))
        assertFalse(PostStateUtils.isPublishable(video, english))
        assertFalse(PostStateUtils.canAttachMedia(video))
    }

    @Test
    fun theMentionTypedIsTheWordAfterATriggerUpToTheCursor() {
        // With the cursor at 7, right after "Gra", the query is the text between "@" and the
        // cursor. An "@" inside a word, as in "a@b", gives null. A space between the trigger and
        // the cursor also gives null.
        assertEquals("Gra", PostStateUtils.mentionQuery("Hi @Gra", 7))
        assertEquals("", PostStateUtils.mentionQuery("@", 1))
        assertEquals(null, PostStateUtils.mentionQuery("mail a@b", 8))
        assertEquals(null, PostStateUtils.mentionQuery("Hi @Grace Hopper", 16))
    }
}
