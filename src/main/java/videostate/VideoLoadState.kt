package videostate

import com.calvinor.android.http.model.ApiPlayVideo

/**
 * The video page's content: loading, or the loaded video's texts and its related videos. isLandscape is null until the
 * sensor gave an orientation, and true when the device is turned so that the picture is upside
 * down in plain landscape.
 */
sealed class VideoLoadState {
    object Loading : VideoLoadState()

    data class LoadedState(
        val title: String,
        val description: String?,
        val publishedAt: String?,
        val duration: String?,
        val authorName: String?,
        val isLandscape: Boolean?,
        val related: List<ApiPlayVideo> = emptyList(),
    ) : VideoLoadState()
}
