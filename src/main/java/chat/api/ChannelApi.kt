package chat.api

import io.getstream.chat.android.client.api.models.QueryChannelRequest
import io.getstream.result.Result as ChatResult

/** Querying one channel: whether it may go ahead, the request, and its result. */
interface ChannelApi {

    suspend fun onChannelPrecondition(channelType: String, channelId: String, request: QueryChannelRequest): ChatResult<Unit>

    suspend fun onChannelRequest(channelType: String, channelId: String, request: QueryChannelRequest)

    suspend fun onChannelResult(
        result: ChatResult<*>,
        channelType: String,
        channelId: String,
        request: QueryChannelRequest,
    )
}
