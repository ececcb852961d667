package video

import app.paging.Widget
import com.calvinor.android.http.model.response.ApiWidgetVideoDataGetResponse
import localization.LocalizedString

/** A video widget's video from elsewhere, as the backend gives it, for the widget's view. */
object VideoItemMapper {
    /** The first video there is; null when there is none. */
    fun toItems(videos: List<ApiWidgetVideoDataGetResponse.Video>): Widget.VideoData? =
        videos.firstOrNull()?.let { Widget.VideoData(it.title?.let(::LocalizedString), it.url, it.thumbnail) }
}
