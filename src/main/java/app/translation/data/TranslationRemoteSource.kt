/*
 * Sends a text to the backend's translate call for the signed-in person's organisation and wraps
 * the answer in an ApiResult. The result is the translated text on success, or a generic error
 * built from the HTTP code and body. A failed connection gives a connection error instead.
 */
package app.translation.data

import app.account.AccountScreen
import app.core.ErrorConverter
import app.network.ApiClient
import app.network.ApiError
import app.network.ApiResult
import com.calvinor.android.http.model.request.EndUserTranslationGetRequest
import java.io.IOException
import retrofit2.HttpException
import translatable.Translatable
import translator.Translator

/** Translations by the backend (`v1/translate/get`), for the signed-in person's organisation. */
class TranslationRemoteSource(
    private val apiClient: ApiClient,
    private val owner: AccountScreen,
) : TranslationRepository.RemoteSource {
    override suspend fun translate(content: Translatable, languageCode: String, callback: Translator.Callback): ApiResult = try {
        // When no one is signed in, this throws IOException, which the catch below turns into
        // ConnectionError.
        val organizationId = owner.state?.tenant?.id ?: throw IOException("No one is signed in")
        ApiResult.Success(apiClient.translate(EndUserTranslationGetRequest(organizationId, content.text, languageCode, false)).text)
    } catch (e: HttpException) {
        ApiResult.GenericError(ApiError.fromCode(e.code()), ErrorConverter.toErrorResponse(e))
    } catch (e: IOException) {
        ApiResult.ConnectionError
    }
}
