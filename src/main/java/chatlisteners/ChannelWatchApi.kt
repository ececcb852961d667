package chatlisteners

import io.getstream.result.Result as ChatResult

/** Stopping to watch a channel, as a listener sees it. */
interface ChannelWatchApi {

    suspend fun onStopWatchingResult(channelId: String, result: ChatResult<*>)
}
