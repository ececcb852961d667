package translation

import app.network.ApiResult
import app.result.TranslationResult
import app.translator.Translator
import errors.ErrorMessage
import java.io.IOException
import translatable.Translatable

/**
 * Translates a post or comment into the reader's language, through the translations that
 * [translator] gives (the backend's, for the signed-in person's organisation).
 */
class Translate(
    private val translator: translator.Translator,
) : Translator {
    override suspend fun translate(language: String, text: String, format: Translator.Format): TranslationResult =
        when (val result = translator.translate(Translatable(text, format), language, object : translator.Translator.Callback {})) {
            is ApiResult.Success -> TranslationResult.Success(result.value as String?)
            is ApiResult.ApiError -> TranslationResult.Failure(IOException((result.errorMessage as? ErrorMessage.Text)?.text ?: "The text could not be translated."))
        }
}
