package app.chat

import errors.ErrorMessage
import io.getstream.result.Error

/**
 * Only the failure's message is used to build the message.
 */
fun toLoadResult(error: Error): ErrorMessage {
    return ErrorMessage.fromText(error.message)
}
