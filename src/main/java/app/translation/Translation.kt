package app.translation

import java.util.Locale

/**
 * A text translated into [locale]: the post's title and text, or a comment's text ([body]) with the
 * [originalText] it was made from and whether the comment shows its original again
 * ([showOriginal]).
 */
data class Translation(
    val originalText: String? = null,
    val locale: Locale,
    val body: String?,
    val showOriginal: Boolean = false,
    val title: String? = null,
)
