package usecase

import app.content.ContentItem
import app.items.ContentItemStore
import app.model.ref.ItemRef
import app.network.ApiClient
import app.core.DispatcherProvider
import android.content.Context
import android.speech.tts.TextToSpeech
import errors.ErrorMessage
import kotlinx.coroutines.CompletableDeferred
import speech.SpeechResult
import com.calvinor.android.http.model.request.EndUserTranslationGetRequest
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * What the content page does with its item: follow it as it is loaded again or changes,
 * translate its text (the item then shows the translation of the text it has), and read the text
 * aloud through the device's speech engine.
 */
class EditorUseCase(
    private val store: ContentItemStore,
    private val apiClient: ApiClient,
    private val dispatcherProvider: DispatcherProvider,
    private val context: Context,
) {
    /** Whether the speech engine started; completed once it tells. */
    private val speechReady = CompletableDeferred<Boolean>()
    private var textToSpeech: TextToSpeech? = null

    /** Translations of texts, by the text they translate. */
    private val translations = MutableStateFlow<Map<String, String>>(emptyMap())

    fun observe(ref: ItemRef.ById): Flow<ContentItem> =
        store.observe(ref.id).combine(translations) { item, translated ->
            val text = translated[item.text]
            if (text != null && item is ContentItem.Article) item.copy(text = text) else item
        }

    /**
     * The address of the web page that shows [content] for the owner [config], when the
     * organisation renders it as one; none otherwise. [metadataIds] name the parts it was opened on.
     */
    fun buildUrl(config: app.account.model.OwnerConfig, content: ContentItem, metadataIds: List<String>?): String? =
        (content as? ContentItem.Article)?.takeIf { it.webInMobile }?.url?.translations?.values?.firstOrNull()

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

    /**
     * Reads [text] aloud from [offset] when [enabled], else stops reading; [active] and [stage]
     * are the reader's saved place in the reading.
     */
    suspend fun speak(text: String, enabled: Boolean, offset: Int, active: Boolean, stage: Int): SpeechResult =
        withContext(dispatcherProvider.main()) {
            val engine = textToSpeech ?: TextToSpeech(context) { speechReady.complete(it == TextToSpeech.SUCCESS) }
                .also { textToSpeech = it }
            if (!speechReady.await()) return@withContext SpeechResult.Failure(ErrorMessage.fromMessage(SPEECH_FALLBACK))
            val status = if (enabled) {
                engine.speak(text.substring(offset.coerceIn(0, text.length)), TextToSpeech.QUEUE_FLUSH, null, UTTERANCE)
            } else {
                engine.stop()
            }
            if (status == TextToSpeech.SUCCESS) SpeechResult.Success else SpeechResult.Failure(ErrorMessage.fromMessage(SPEECH_FALLBACK))
        }

    /** Lets the speech engine go, once the page is gone. */
    fun close() {
        textToSpeech?.shutdown()
    }

    private companion object {
        const val FALLBACK = "The article could not be translated."
        const val SPEECH_FALLBACK = "The article could not be read aloud."
        const val UTTERANCE = "content"
    }
}
