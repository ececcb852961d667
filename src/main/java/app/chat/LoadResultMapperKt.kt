package app.chat

import errors.ErrorMessage
import results.LoadFailure

/**
 * Only the failure's throwable is used to build the message.
 */
fun LoadFailure.toLoadResult(): ErrorMessage {
    return ErrorMessage.from(this.throwable)
}
