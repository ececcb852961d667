package chatlisteners

import io.getstream.result.Result as ChatResult

/** Marking a channel read, as a listener sees it. */
interface ReadApi {

    suspend fun onMarkReadRequest(channelId: String)

    suspend fun onMarkReadResult(channelId: String, result: ChatResult<*>)
}
