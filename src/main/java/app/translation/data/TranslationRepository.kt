/*
 * Translates content through a remote source. The language check runs on a computation context and
 * the remote call runs on an IO context; both contexts are passed in through the constructor.
 */
package app.translation.data

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.network.ApiResult
import translatable.Translatable
import translator.Translator

class TranslationRepository(
    private val remoteDataSource: RemoteSource,
    private val computationContext: CoroutineContext = Dispatchers.Default,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : Translator {

    interface RemoteSource {
        suspend fun translate(
            content: Translatable,
            languageCode: String,
            callback: Translator.Callback
        ): ApiResult
    }

    override suspend fun translate(
        content: Translatable,
        languageCode: String?,
        callback: Translator.Callback
    ): ApiResult = withContext(computationContext) {
        // A null, empty or blank language code returns Success("") without calling the remote
        // source. Past this check, languageCode is smart-cast to a non-null String.
        if (languageCode.isNullOrBlank()) return@withContext ApiResult.Success("")

        // Switches to the IO context for the remote call. Its result becomes the value of the
        // outer block.
        withContext(ioContext) {
            return@withContext remoteDataSource.translate(content, languageCode, callback)
        }
    }
}
