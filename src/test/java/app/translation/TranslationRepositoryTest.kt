/*
 * Checks that TranslationRepository answers a blank or null language with an empty successful text
 * and never calls its remote source. The remote source records each language it is asked for. Both
 * dispatchers are Unconfined, so the suspend calls run in place inside runBlocking.
 */
package app.translation

import app.network.ApiResult
import app.translation.data.TranslationRepository
import app.translator.Translator.Format
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import translatable.Translatable
import translator.Translator

/** The translation repository asks its remote source nothing without a language. */
class TranslationRepositoryTest {

    private val asked = mutableListOf<String>()
    private val callback = object : Translator.Callback {}
    private val repository = TranslationRepository(
        object : TranslationRepository.RemoteSource {
            override suspend fun translate(content: Translatable, languageCode: String, callback: Translator.Callback): ApiResult {
                // Any call reaching the remote source would add to asked, which the test expects
                // to stay empty.
                asked += languageCode
                return ApiResult.Success("[$languageCode] ${content.text}")
            }
        },
        Dispatchers.Unconfined,
        Dispatchers.Unconfined,
    )

    @Test
    fun aBlankLanguageGivesAnEmptyTextWithoutAsking() = runBlocking {
        assertEquals(ApiResult.Success(""), repository.translate(Translatable("Hi", Format.TEXT), " ", callback))
        assertEquals(ApiResult.Success(""), repository.translate(Translatable("Hi", Format.TEXT), null, callback))
        assertEquals(emptyList<String>(), asked)
    }
}
