package resources

import android.graphics.drawable.Drawable
import errors.ErrorMessage

/**
 * A loaded image, ready to show, or why it could not be loaded.
 */
sealed class ImageResult {
    data class Success(val drawable: Drawable) : ImageResult()

    data class Failure(val error: ErrorMessage) : ImageResult()
}
