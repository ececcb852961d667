package textmapping

import text.LocalizedText

/** The language a text is stored under when it comes in one language only. */
const val DEFAULT_LANGUAGE = "en"

/** A text as stored: in the default language. */
fun String.toStorage(): LocalizedText = LocalizedText(mapOf(DEFAULT_LANGUAGE to this))

/** A stored text back: the default language's, or the first there is. */
fun LocalizedText.toModel(): String = translations[DEFAULT_LANGUAGE] ?: translations.values.firstOrNull().orEmpty()
