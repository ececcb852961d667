/*
 * Makes each "@name" of every mentioned user in a text tappable, reporting that user's id to the
 * listener. The whole text is bold when it is unread.
 */
package mention

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View

/** A text whose mentions ("@" and the name, by user id in [mentions]) can be tapped; an unread text is bold. */
object MentionSpanFactory {
    fun create(context: Context, content: String, mentions: Map<String, String>, isUnread: Boolean, listener: MentionClickListener): CharSequence {
        val text = SpannableStringBuilder(content)
        mentions.forEach { (userId, name) ->
            var start = content.indexOf("@$name")
            while (start >= 0) {
                // The span covers the "@" and the name: for "Ann" found at 5, it runs from 5 to 9,
                // exclusive.
                text.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) = listener.onClick(widget, userId)
                }, start, start + name.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Searching again from start + 1 finds every later occurrence of the same mention.
                start = content.indexOf("@$name", start + 1)
            }
        }
        if (isUnread) text.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return text
    }
}
