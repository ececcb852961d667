package editorsupport

import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt
import users.CommentAuthor

/**
 * Marks a mention of a person in the post's text ("@" and their name) and colours it.
 */
class MentionSpan(
    val mention: CommentAuthor?,
    @ColorInt color: Int,
) : ForegroundColorSpan(color)
