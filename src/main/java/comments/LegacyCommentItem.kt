package comments

import app.comments.model.LocalizedFileHolder

/** A comment as a legacy comment view shows it: the comment, whether it loads, and what the reader may do with it. */
data class LegacyCommentItem(
    private val comment: LocalizedFileHolder,
    private val loading: Boolean = false,
    private val mentionable: Boolean = true,
    private val canDelete: Boolean = false,
    private val canEdit: Boolean = false,
    private val translation: Translation? = null,
    private val showReply: Boolean = true,
) {
    fun comment() = comment
    fun isLoading() = loading
    fun isMentionable() = mentionable
    fun canDelete() = canDelete
    fun canEdit() = canEdit
    fun translation() = translation
    fun showReply() = showReply

    /** The comment's translation: shown unless [isTranslated] says the original is back. */
    data class Translation(
        private val url: String?,
        private val translation: String,
        private val isTranslated: Boolean,
        private val originalText: String?,
    ) {
        fun url() = url
        fun translation() = translation
        fun isTranslated() = isTranslated
        fun originalText() = originalText
    }
}
