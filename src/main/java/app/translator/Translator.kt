package app.translator

import app.result.TranslationResult

/** Translates a text, plain or HTML, into a language given by its code. */
interface Translator {
    enum class Format { TEXT, HTML }

    suspend fun translate(language: String, text: String, format: Format): TranslationResult
}
