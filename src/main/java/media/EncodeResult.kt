package media

import android.net.Uri
import errors.ErrorMessage

/** A video encoded for upload: its encoded copy, the video kept as it was ([Done]), or why it failed. */
sealed class EncodeResult {
    data class Success(val value: Uri) : EncodeResult()
    data class Done(val value: Uri) : EncodeResult()
    data class Failure(val value: ErrorMessage) : EncodeResult()
}
