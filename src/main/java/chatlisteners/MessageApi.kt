package chatlisteners

import io.getstream.chat.android.models.Message
import io.getstream.result.Result as ChatResult

/** Sending, editing and deleting messages: the request before the chat client calls, the result after. */
interface MessageApi {

    suspend fun onMessageRequest(message: Message)

    suspend fun onMessageResult(message: Message, result: ChatResult<*>)

    suspend fun onSendMessageRequest(channelType: String, channelId: String, message: Message)

    suspend fun onSendMessageResult(result: ChatResult<*>, channelType: String, channelId: String, message: Message)

    suspend fun onDeleteMessageRequest(messageId: String)

    suspend fun onDeleteMessageResult(messageId: String, result: ChatResult<*>)
}
