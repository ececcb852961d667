package app.notification

import android.content.Context
import androidx.core.text.HtmlCompat
import com.calvinor.android.R
import com.calvinor.android.features.notification.model.Notification2
import language.LanguageProvider
import markdown.MarkdownRenderer

/**
 * The lines a notification shows: its title and body, written in markdown by the backend in the
 * user's language, as styled text.
 */
object NotificationTextFormatter {

    /** A notification without a title is named by its kind alone. */
    fun title(notification: Notification2, context: Context, languageProvider: LanguageProvider, markdown: MarkdownRenderer): CharSequence =
        notification.title.takeIf { it.isNotBlank() }?.let { styled(it, markdown) }
            ?: context.getString(R.string.notification_untitled)

    fun body(notification: Notification2, context: Context, languageProvider: LanguageProvider, markdown: MarkdownRenderer): CharSequence? =
        notification.body?.takeIf { it.isNotBlank() }?.let { styled(it, markdown) }

    private fun styled(text: String, markdown: MarkdownRenderer): CharSequence =
        HtmlCompat.fromHtml(markdown.render(text), HtmlCompat.FROM_HTML_MODE_COMPACT).trimEnd()
}
