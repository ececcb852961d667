package app.upload

import com.calvinor.android.http.model.ApiMedia
import errors.ErrorMessage

/**
 * The outcome of reading back an uploaded media.
 */
sealed class MediaGetResult {
    data class Success(val media: ApiMedia) : MediaGetResult()

    data class Failure(val error: ErrorMessage) : MediaGetResult()
}
