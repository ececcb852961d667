package common

import errors.ErrorMessage

/**
 * What a change made through the community repository came to: done, or refused with the error to
 * show.
 */
sealed class LearningImage {
    data object Success : LearningImage()

    data class Failure(val error: ErrorMessage) : LearningImage()
}
