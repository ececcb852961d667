package translator

import app.network.ApiResult
import translatable.Translatable

/** Where translations come from: a text, into the language of a code, as an [ApiResult] holding the translated text. */
interface Translator {
    /** Told of the translation's progress; the backend's translation tells it nothing. */
    interface Callback

    suspend fun translate(content: Translatable, languageCode: String?, callback: Callback): ApiResult
}
