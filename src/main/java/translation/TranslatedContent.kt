package translation

/** A text as the reader sees it: in [language], and [translations], its texts by language code. */
data class TranslatedContent(
    val language: String,
    val text: String,
    val translations: Map<String, String>,
)
