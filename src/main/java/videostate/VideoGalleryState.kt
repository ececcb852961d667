package videostate

import com.calvinor.android.http.model.ApiPlayVideo
import errors.ErrorMessage

/**
 * The videos loaded so far, newest first; whether a page is loading and more are left; the error of
 * the last load.
 */
data class VideoGalleryState(
    val videos: List<ApiPlayVideo> = emptyList(),
    val loading: Boolean = false,
    val hasMore: Boolean = true,
    val error: ErrorMessage? = null,
)
