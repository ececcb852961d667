package richtext

import android.content.Context
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.SpannedString
import androidx.core.content.ContextCompat
import com.calvinor.android.R
import editorsupport.MentionSpan
import users.CommentAuthor

/**
 * The rules of mentions in the post editor's text: a mention is the trigger and the person's name,
 * marked with a [MentionSpan], and the cursor and selections never stop inside one.
 */
object MentionUtils {

    private const val MENTION_TRIGGER = "@"

    /** What starts a mention when typed. */
    @JvmStatic
    fun mentionTrigger(): String = MENTION_TRIGGER

    /** Whether a mention may start after this character: the start of a word. */
    @JvmStatic
    fun isSeparator(char: Char): Boolean = char.isWhitespace()

    /** The mention covering this position (from its first character up to, not including, its end). */
    @JvmStatic
    fun findMentionAt(text: Spanned, position: Int): MentionSpan? =
        text.getSpans(position, position, MentionSpan::class.java).firstOrNull {
            text.getSpanStart(it) <= position && position < text.getSpanEnd(it)
        }

    /** A selection starting inside a mention starts before it instead. */
    @JvmStatic
    fun adjustSelectionStart(text: Spanned, selectionStart: Int): Int {
        val mention = mentionInside(text, selectionStart) ?: return selectionStart
        return text.getSpanStart(mention)
    }

    /** A cursor or selection end inside a mention moves after it. */
    @JvmStatic
    fun adjustSelectionEnd(text: Spanned, selectionEnd: Int): Int {
        val mention = mentionInside(text, selectionEnd) ?: return selectionEnd
        return text.getSpanEnd(mention)
    }

    /**
     * The content with each mentioned person's "@name" marked, when mentions are to be rendered;
     * else the content as it is. No content gives an empty text.
     */
    @JvmStatic
    fun buildContent(
        context: Context,
        content: Spanned?,
        mentions: List<CommentAuthor>,
        shouldRender: Boolean,
    ): SpannedString {
        val builder = SpannableStringBuilder(content ?: "")
        if (shouldRender) {
            val color = ContextCompat.getColor(context, R.color.mention_text)
            mentions.forEach { mention ->
                val text = MENTION_TRIGGER + mention.name
                var start = builder.indexOf(text)
                while (start >= 0) {
                    val end = start + text.length
                    if (builder.getSpans(start, end, MentionSpan::class.java).isEmpty()) {
                        builder.setSpan(MentionSpan(mention, color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    start = builder.indexOf(text, end)
                }
            }
        }
        return SpannedString(builder)
    }

    /** The mention strictly around the position: after its first character and before its end. */
    private fun mentionInside(text: Spanned, position: Int): MentionSpan? =
        text.getSpans(position, position, MentionSpan::class.java).firstOrNull {
            text.getSpanStart(it) < position && position < text.getSpanEnd(it)
        }
}
