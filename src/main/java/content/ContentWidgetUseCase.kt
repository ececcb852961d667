/*
 * Loads a single widget of a content item by querying only that widget's rows and mapping the
 * first usable result. loadWidget groups the cursor by widget id and then by item id with an
 * anonymous GroupingCursor subclass. It maps each group through cursorToWidget and keeps the first
 * non-null widget. executeUseCase always reports through onSuccess, with a null widget when
 * nothing matched. WidgetResponseBase only fixes the callback's generic types.
 */
package content

import database.CursorQuery
import database.GroupingCursor
import mapper.cursorToWidget
import matcher.ColumnMatcher
import app.upload.PathEncoder
import app.paging.Widget
import content2.ContentRepository
import errors.ErrorMessage
import usecase.UseCase
import app.result.UserImageUrlBuilder

class ContentWidgetUseCase constructor(
  private val contentRepository: ContentRepository,
  private val mediaUrlBuilder: PathEncoder,
  private val userImageUrlBuilder: UserImageUrlBuilder,
  request: WidgetRequestValues
) : UseCase<ContentWidgetUseCase.WidgetRequestValues, ContentWidgetUseCase.WidgetResponseValue>(request) {

  class WidgetRequestValues(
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

  /**
   * A null widget means the query returned no rows or no group mapped to a widget; there is no
   * separate error response.
   */
  class WidgetResponseValue(
    private val widget: Widget?
  ) : UseCase.ResponseValue {

    fun getWidget(): Widget? {
      return widget
    }
  }

  /**
   * Gives callers a callback type bound to WidgetResponseValue and ErrorMessage.
   */
  abstract class WidgetResponseBase : UseCase.Callback<WidgetResponseValue, ErrorMessage>

  /**
   * Returns null for an empty cursor or when every group maps to null. Otherwise it returns the
   * first non-null widget in cursor order.
   */
  private fun loadWidget(contentId: String, widgetId: String): Widget? {
    /**
     * The query is already scoped to widgetId, and use closes the cursor before the result leaves
     * this method, even when mapping throws.
     */
    val widget = contentRepository.queryWidgetContent(contentId, widgetId, COLUMNS).use { cursor ->
      if (cursor.moveToFirst()) {
        val widgetIdIndex = cursor.getColumnIndex("content_widget_id")
        val itemIdIndex = cursor.getColumnIndex("content_widget_item_id")
        // Rows are grouped by widget id, and each widget's rows by item id.
        val widgetItemCursor = object : GroupingCursor(cursor, widgetIdIndex) {
          // The anonymous subclass captures itemIdIndex from the enclosing scope. It matches the
          // named item cursors of the other use cases, so each widget group is re-split by item
          // id.
          override fun getGroup() = GroupingCursor(super.getGroup(), itemIdIndex)
        }

        // The full mapping runs before firstOrNull, so every group is mapped even though only one
        // widget is kept. For example, groups mapping to [null, B, C] give B.
        CursorQuery
            .from(widgetItemCursor)
            .where(widgetIdIndex, ColumnMatcher.DEFAULT)
            .map { cursorToWidget(it, mediaUrlBuilder, userImageUrlBuilder) }
            .filterNotNull()
            .firstOrNull()
      } else {
        // No rows for this content and widget pair gives a null widget rather than an error.
        null
      }
    }

    return widget
  }

  override fun executeUseCase(requestValues: WidgetRequestValues) {
    val widget = loadWidget(requestValues.getContentId(), requestValues.getWidgetId())
    // No onError call exists, so query or mapping exceptions propagate out of executeUseCase
    // unhandled by this class.
    onSuccess(WidgetResponseValue(widget))
  }

  companion object {

    /**
     * Projection for queryWidgetContent. It must include content_widget_id and
     * content_widget_item_id for the index lookups in loadWidget, and it carries no document
     * columns.
     */
    private val COLUMNS: Array<String> = arrayOf(
        "content_widget_id",
        "content_widget_content_id",
        "content_widget_position",
        "content_widget_title",
        "content_widget_specific_data",
        "content_widget_type",
        "content_widget_item_id",
        "content_widget_item_position",
        "content_widget_item_content_id",
        "content_widget_item_content_author_id",
        "content_widget_item_content_author_customer_id",
        "content_widget_item_content_author_email",
        "content_widget_item_content_author_first_name",
        "content_widget_item_content_author_full_name",
        "content_widget_item_content_author_picture_url",
        "content_widget_item_content_author_lang",
        "content_widget_item_content_author_last_name",
        "content_widget_item_content_can_mark_relevant",
        "content_widget_item_content_comments_count",
        "content_widget_item_content_custom_content_type_details",
        "content_widget_item_content_excerpt",
        "content_widget_item_content_has_comment_widget",
        "content_widget_item_content_instance_id",
        "content_widget_item_content_instance_customer_id",
        "content_widget_item_content_instance_name",
        "content_widget_item_content_instance_title",
        "content_widget_item_content_is_liked",
        "content_widget_item_content_is_shareable",
        "content_widget_item_content_likes_count",
        "content_widget_item_content_link",
        "content_widget_item_content_media_thumbnail",
        "content_widget_item_content_publication_date",
        "content_widget_item_content_tag_uuids",
        "content_widget_item_content_template",
        "content_widget_item_content_thumbnail",
        "content_widget_item_content_title",
        "content_widget_item_content_type",
        "content_widget_item_content_url",
        "content_widget_item_content_writer_id",
        "content_widget_item_content_writer_customer_id",
        "content_widget_item_content_writer_email",
        "content_widget_item_content_writer_first_name",
        "content_widget_item_content_writer_full_name",
        "content_widget_item_content_writer_picture_url",
        "content_widget_item_content_writer_lang",
        "content_widget_item_content_writer_last_name",
        "content_widget_item_user_customer_id",
        "content_widget_item_user_email",
        "content_widget_item_user_first_name",
        "content_widget_item_user_full_name",
        "content_widget_item_user_picture_url",
        "content_widget_item_user_lang",
        "content_widget_item_user_last_name",
        "content_widget_item_video_id",
        "content_widget_item_video_localized_data",
        "content_widget_item_mandatory_read_is_confirmed",
        "content_widget_item_mandatory_read_confirmed_at",
        "content_widget_item_iframe_id",
        "content_widget_item_iframe_data",
        "content_widget_item_play_id",
        "content_widget_item_play_data"
    )
  }
}
