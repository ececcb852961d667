/*
 * Models the error state as no error or a queue of messages whose head is the current error.
 */
package app.documents

import java.util.LinkedList
import errors.ErrorMessage

/**
 * Represents the current error state
 * The only possible errors are related to [ErrorMessage]
 */

sealed class ErrorState
{
  object NoError: ErrorState()

  data class Error(val errorMessages: LinkedList<ErrorMessage> = LinkedList(),
                   private var hasFirstErrorBeenHandled : Boolean = false) : ErrorState()
  {
    val hasUnhandledErrors: Boolean
      get() {

        val errorSize = errorMessages.size

        // Once the head has been handled it stops counting, so two queued messages mean one
        // unhandled error.
        return if(hasFirstErrorBeenHandled)
          errorSize > 1
        else
          errorSize > 0

      }

    val currentError: ErrorMessage?
      get() {

        return errorMessages.peek()

      }
  }
}
