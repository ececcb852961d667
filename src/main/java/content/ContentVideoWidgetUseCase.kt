/*
 * Builds one video widget for a content id and widget id by combining two repository reads. First
 * loadWidgetVideo fetches the video items, and a Failure ends the call through onError. On
 * Success, the widget's rows are queried and grouped by widget and then by item. The rows are
 * filtered to the video widget type and mapped. The first resulting widget gets the fetched videos
 * attached before onSuccess delivers it, possibly as null.
 */
package content

import android.database.Cursor

import com.calvinor.android.http.model.ApiComponent
import database.CursorQuery
import database.GroupingCursor
import mapper.cursorToWidget
import matcher.ColumnMatcher
import app.upload.PathEncoder
import app.paging.Widget
import content2.ContentRepository
import media.Site
import results.WidgetVideoResult
import usecase.UseCase
import app.result.UserImageUrlBuilder
import video.VideoItemMapper

class ContentVideoWidgetUseCase(
  private val contentRepository: ContentRepository,
  private val mediaUrlBuilder: PathEncoder,
  private val userImageUrlBuilder: UserImageUrlBuilder,
  request: VideoRequestValues
) : UseCase<ContentVideoWidgetUseCase.VideoRequestValues, ContentVideoWidgetUseCase.VideoResponseValue>(request) {

  class VideoRequestValues(
    private val contentId: String,
    private val widgetId: String
  ) : UseCase.RequestValues {

    fun getContentId(): String {
      return contentId
    }

    fun getWidgetId(): String {
      return widgetId
    }
  }

  class VideoResponseValue(
    private val widget: Widget.VideoDataWidget?
  ) : UseCase.ResponseValue {

    fun getWidget(): Widget.VideoDataWidget? {
      return widget
    }
  }

  // Rows are grouped by widget id, and each widget's rows by item id.
  private class VideoWidgetItemCursor(cursor: Cursor, widgetIdColumn: Int, private val itemIdColumn: Int) : GroupingCursor(cursor, widgetIdColumn) {
    /**
     * getGroup wraps each widget-id group from the parent in a second GroupingCursor keyed on
     * itemIdColumn, so the mapper can walk one widget's items group by group.
     */
    override fun getGroup(): GroupingCursor = GroupingCursor(super.getGroup(), itemIdColumn)
  }

  private fun loadVideoWidget(contentId: String, widgetId: String) {
    when (val videoItems = contentRepository.loadWidgetVideo(contentId, widgetId)) {
      is WidgetVideoResult.Failure -> {
        onError(videoItems.error)
      }
      is WidgetVideoResult.Success -> {
        // videos may be null; it is only passed to VideoItemMapper when present, otherwise
        // videoData becomes null on the widget.
        val data = videoItems.data.videos

        // The projection here is Site.columns(), not the explicit column lists the other widget
        // use cases pass.
        val videoDataWidget = contentRepository.queryWidgetContent(contentId, widgetId, Site.columns())
            .use { cursor ->
              if (cursor.moveToFirst()) {
                // getColumnIndex returns -1 when the name is not in the cursor's projection, and
                // that index then flows unchanged into the grouping cursor and the matchers.
                val widgetIdIndex = cursor.getColumnIndex("content_widget_id")
                val widgetTypeColumn = cursor.getColumnIndex("content_widget_type")
                val widgetItemCursor = VideoWidgetItemCursor(
                    cursor,
                    widgetIdIndex,
                    cursor.getColumnIndex("content_widget_item_id")
                )

                // Rows must pass ColumnMatcher.DEFAULT on the widget id column and have a type
                // string equal to the raw VIDEO type. Every mapped widget is cast to
                // VideoDataWidget, so cursorToWidget must return that subtype for these rows. An
                // empty list gives null, and otherwise only element 0 is kept, copied with
                // videoData replaced by the mapped video items.
                CursorQuery
                    .from(widgetItemCursor)
                    .where(widgetIdIndex, ColumnMatcher.DEFAULT)
                    .where(widgetTypeColumn, WidgetTypeMatcher(ApiComponent.WidgetType.VIDEO.toRaw()))
                    .map { cursorToWidget(it, mediaUrlBuilder, userImageUrlBuilder) as Widget.VideoDataWidget }
                    .takeIf { it.size > 0 }
                    ?.get(0)
                    ?.copy(videoData = data?.let { VideoItemMapper.toItems(it) })
              } else {
                // An empty cursor yields a null widget, which is still reported as a success, not
                // an error.
                null
              }
            }
        // use has already closed the cursor by this point, including on the path where mapping
        // throws, in which case this line is not reached.
        onSuccess(VideoResponseValue(videoDataWidget))
      }
    }
  }

  override fun executeUseCase(requestValues: VideoRequestValues) {
    loadVideoWidget(requestValues.getContentId(), requestValues.getWidgetId())
  }

  private class WidgetTypeMatcher(private val type: String) : ColumnMatcher() {
    /**
     * A null cursor never matches; otherwise the column's string must equal type exactly, so a
     * null column value fails whenever type is non-null.
     */
    override fun matches(cursor: Cursor?, i: Int) = cursor?.getString(i) == type
  }
}
