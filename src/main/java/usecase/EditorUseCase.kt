package usecase

import app.content.ContentItem
import app.items.ContentItemStore
import app.model.ref.ItemRef
import app.network.ApiClient
import app.core.DispatcherProvider
import com.calvinor.android.http.model.request.EndUserTranslationGetRequest
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * What the content page does with its item: follow it as it is loaded again or changes, and
 * translate its text (the item then shows the translation of the text it has).
 */
class EditorUseCase(
    private val store: ContentItemStore,
    private val apiClient: ApiClient,
    private val dispatcherProvider: DispatcherProvider,
) {
    /** Translations of texts, by the text they translate. */
    private val translations = MutableStateFlow<Map<String, String>>(emptyMap())

    fun observe(ref: ItemRef.ById): Flow<ContentItem> =
        store.observe(ref.id).combine(translations) { item, translated ->
            val text = translated[item.text]
            if (text != null && item is ContentItem.Article) item.copy(text = text) else item
        }

    /** Translates [text] of the organisation [source] into the language [kind]. */
    suspend fun translate(source: String, text: String, kind: String, force: Boolean): translation.TranslationResult =
        withContext(dispatcherProvider.io) {
            try {
                val translated = apiClient.translate(EndUserTranslationGetRequest(source, text, kind, force)).text
                translations.update { it + (text to translated) }
                translation.TranslationResult.Success(translated)
            } catch (e: HttpException) {
                translation.TranslationResult.Error(translation.TranslationResult.Failure(e.message(), FALLBACK))
            } catch (e: IOException) {
                translation.TranslationResult.Error(translation.TranslationResult.Failure(null, FALLBACK))
            }
        }

    private companion object {
        const val FALLBACK = "The article could not be translated."
    }
}
