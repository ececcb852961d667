package resources

import android.graphics.Bitmap
import errors.ErrorMessage

/**
 * A decoded bitmap, or why it could not be loaded.
 */
sealed class BitmapResult {
    data class Success(val bitmap: Bitmap) : BitmapResult()

    data class Failure(val error: ErrorMessage) : BitmapResult()
}
