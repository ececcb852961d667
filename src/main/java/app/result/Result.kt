/*
 * Holds an outcome: Success with an untyped value, or Failure carrying an ErrorMessage.
 */
package app.result

import errors.ErrorMessage

sealed class Result {
    data class Success(val value: Any?) : Result()
    data class Failure(val error: ErrorMessage) : Result()
}
