package app.postaction

import com.calvinor.android.http.model.ApiComment
import language.LanguageProvider

/**
 * One comment of the post as the page keeps it.
 */
data class CommentState(
    val comment: ApiComment,
) {
    /** The comment's text for a reader of [languageProvider]'s languages: a comment has one text. */
    fun text(languageProvider: LanguageProvider): String? = comment.content
}
