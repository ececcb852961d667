package app.language

import errors.ErrorMessage

/**
 * What a failed call shows: the backend's message, which the call's error carries.
 */
object ErrorMapper {
    fun map(error: Throwable): ErrorMessage = ErrorMessage.from(error)
}
