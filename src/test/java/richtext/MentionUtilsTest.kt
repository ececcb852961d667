/*
 * Builds editor text with one mention through MentionUtils.buildContent, then checks several
 * things about it. These are the MentionSpan it adds and the plain text returned when rendering is
 * off. They also include how selection edges move out of the span and which offsets findMentionAt
 * treats as inside it. Each test builds a fresh Spanned from the same sentence and one author.
 */
package richtext

import android.text.Spanned
import androidx.test.core.app.ApplicationProvider
import editorsupport.MentionSpan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import users.CommentAuthor

/**
 * A mention in the post editor's text is "@" and the person's name, marked as one piece: the cursor
 * and selections never stop inside it.
 */
@RunWith(RobolectricTestRunner::class)
class MentionUtilsTest {

    private val grace = CommentAuthor("u-grace", "Grace Hopper")

    private fun text(): Spanned =
        MentionUtils.buildContent(ApplicationProvider.getApplicationContext(), android.text.SpannedString("Hi @Grace Hopper, welcome"), listOf(grace), true)


    @Test
    fun mentionedPeopleAreMarkedInTheText() {
        val content = text()
        val mention = content.getSpans(0, content.length, MentionSpan::class.java).single()
        assertEquals(grace, mention.mention)
        // The span starts at the "@" at offset 3 and ends, exclusively, after the name at 16,
        // covering 13 characters.
        assertEquals(3 to 16, content.getSpanStart(mention) to content.getSpanEnd(mention))

        val plain = MentionUtils.buildContent(
            ApplicationProvider.getApplicationContext(), android.text.SpannedString(content.toString()), listOf(grace),
            shouldRender = false,
        )
        // With shouldRender false the same text comes back unchanged and carries no mention span.
        assertEquals("Hi @Grace Hopper, welcome", plain.toString())
        assertEquals(0, plain.getSpans(0, plain.length, MentionSpan::class.java).size)
    }

    @Test
    fun theCursorAndSelectionsStayOutOfAMention() {
        val content = text()
        // Inside "@Grace Hopper" (3..16) the cursor goes after it, a selection's start before it.
        assertEquals(16, MentionUtils.adjustSelectionEnd(content, 8))
        assertEquals(3, MentionUtils.adjustSelectionStart(content, 8))
        // At its edges, and outside it, nothing moves.
        assertEquals(3, MentionUtils.adjustSelectionEnd(content, 3))
        assertEquals(16, MentionUtils.adjustSelectionStart(content, 16))
        // Offset 20 lies in ", welcome", after the mention, so it stays where it is.
        assertEquals(20, MentionUtils.adjustSelectionEnd(content, 20))
    }

    @Test
    fun anEditFromTheTriggerToTheLastLetterIsInTheMention() {
        val content = text()
        val mention = content.getSpans(0, content.length, MentionSpan::class.java).single()
        // The span's start, 3, counts as inside it, and so does 15. Its end, 16, does not, and
        // neither does 2 before it.
        assertSame(mention, MentionUtils.findMentionAt(content, 3))
        assertSame(mention, MentionUtils.findMentionAt(content, 15))
        assertNull(MentionUtils.findMentionAt(content, 16))
        assertNull(MentionUtils.findMentionAt(content, 2))
    }
}
