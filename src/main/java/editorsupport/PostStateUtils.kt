package editorsupport

import app.community.post.NewPostData
import language.LanguageProvider
import links.NewLink

/**
 * The rules of the post being written: what may still be attached, when its event dates are
 * wrong, when it can be published, and which mention is being typed.
 */
object PostStateUtils {

    /** What starts a mention in the text: "@" then the person's name. */
    const val MENTION_TRIGGER = '@'

    /** A post carries either a link (or video) or files and images: media only while it has no link. */
    @JvmStatic
    fun canAttachMedia(postData: NewPostData): Boolean = postData.link == null

    /** A link (typed or found in the text) only while the post has no link, file or image. */
    @JvmStatic
    fun canAttachDetectedLink(postData: NewPostData): Boolean =
        postData.link == null && postData.files.isEmpty() && postData.images.isEmpty()

    /** An event that ends before it starts. */
    @JvmStatic
    fun hasInvalidEventDates(postData: NewPostData): Boolean =
        postData.type.isEvent && postData.eventEndDate < postData.eventStartDate

    /**
     * A post can be published once it has a community and text, the title its type requires,
     * event dates in order, and a title for its video.
     */
    @JvmStatic
    fun isPublishable(postData: NewPostData, languageProvider: LanguageProvider): Boolean {
        val link = postData.link
        return postData.communityId.isNotBlank() &&
            !postData.content?.resolve(languageProvider).isNullOrBlank() &&
            (!postData.type.isTitleRequired || !postData.title?.resolve(languageProvider).isNullOrBlank()) &&
            !hasInvalidEventDates(postData) &&
            (link !is NewLink.VideoLink || !link.title.isNullOrBlank())
    }

    /**
     * The name being typed as a mention: the text between a trigger that starts a word and the
     * cursor, when it holds no space. "Hi @Gra|" gives "Gra", "Hi @|" gives "", "a@b|" gives null.
     */
    @JvmStatic
    fun mentionQuery(text: CharSequence, cursor: Int): String? {
        if (cursor < 0 || cursor > text.length) return null
        val start = (cursor - 1 downTo 0).firstOrNull { text[it] == MENTION_TRIGGER || text[it].isWhitespace() }
            ?: return null
        if (text[start] != MENTION_TRIGGER || (start > 0 && !text[start - 1].isWhitespace())) return null
        return text.substring(start + 1, cursor)
    }
}
