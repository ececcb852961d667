package translation

import app.account.AccountScreen
import app.network.ApiClient
import app.result.TranslationResult
import app.translator.Translator
import com.calvinor.android.http.model.request.EndUserTranslationGetRequest
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Translates a post or comment into the reader's language, through the backend's translation of
 * the signed-in person's organisation.
 */
class Translate(
    private val apiClient: ApiClient,
    private val owner: AccountScreen,
    private val io: CoroutineDispatcher,
) : Translator {
    override suspend fun translate(language: String, text: String, format: Translator.Format): TranslationResult =
        withContext(io) {
            try {
                val organizationId = owner.getState()?.tenant?.id ?: throw IOException("No one is signed in")
                TranslationResult.Success(apiClient.translate(EndUserTranslationGetRequest(organizationId, text, language, false)).text)
            } catch (e: HttpException) {
                TranslationResult.Failure(e)
            } catch (e: IOException) {
                TranslationResult.Failure(e)
            }
        }
}
