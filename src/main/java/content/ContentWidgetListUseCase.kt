/*
 * Loads every widget of one content item from a single repository cursor and returns them as a
 * list. loadWidgets queries with the COLUMNS projection and wraps the cursor so rows are grouped
 * first by widget id and then by item id. CursorQuery then maps each widget group through
 * cursorToWidget. executeUseCase turns a missing result into an empty list and always reports it
 * through onSuccess. No error path exists here, and ListResponseBase only fixes the callback
 * types.
 */
package content

import android.database.Cursor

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

class ContentWidgetListUseCase constructor(
  private val contentRepository: ContentRepository,
  private val mediaUrlBuilder: PathEncoder,
  private val userImageUrlBuilder: UserImageUrlBuilder,
  request: ListRequestValues
) : UseCase<ContentWidgetListUseCase.ListRequestValues, ContentWidgetListUseCase.ListResponseValue>(request) {

  class ListRequestValues(
    private val contentId: String
  ) : UseCase.RequestValues {

    fun getContentId(): String {
      return contentId
    }
  }

  /**
   * Holds the mapped widgets in the order CursorQuery produced them; the list is never null,
   * though it may be empty.
   */
  class ListResponseValue(
    private val widgets: List<Widget>
  ) : UseCase.ResponseValue {

    fun getWidgets(): List<Widget> {
      return widgets
    }
  }

  /**
   * Lets callers write a callback typed to this use case's response and to ErrorMessage errors
   * without repeating the generic arguments.
   */
  abstract class ListResponseBase : UseCase.Callback<ListResponseValue, ErrorMessage>

  // Rows are grouped by widget id, and each widget's rows by item id.
  private class ContentWidgetListItemCursor(
    cursor: Cursor,
    widgetIdColumn: Int,
    private val itemIdColumn: Int
  ) : GroupingCursor(cursor, widgetIdColumn) {
    /**
     * Wraps each widget-id group in a GroupingCursor on the item id column, so one widget's rows
     * are split per item before mapping.
     */
    override fun getGroup() = GroupingCursor(super.getGroup(), itemIdColumn)
  }

  /**
   * Returns null only when the cursor has no rows. Otherwise it returns every non-null widget the
   * mapper produced, which may still be an empty list.
   */
  private fun loadWidgets(contentId: String): List<Widget>? {
    // use closes the cursor once the block returns or throws, so every row must be read inside it.
    return contentRepository.queryContentWidget(contentId, COLUMNS).use { cursor ->
      if (cursor.moveToFirst()) {
        // Indices are looked up by name on the returned cursor rather than taken from positions in
        // COLUMNS. A name missing from the projection gives -1.
        val widgetIdIndex = cursor.getColumnIndex("content_widget_id")
        val itemIdIndex = cursor.getColumnIndex("content_widget_item_id")
        val widgetItemCursor = ContentWidgetListItemCursor(cursor, widgetIdIndex, itemIdIndex)

        // Unlike the single-widget use cases, no type filter is applied and the result is not cut
        // down to one element. Each widget-id group accepted by ColumnMatcher.DEFAULT is mapped,
        // and groups that map to null are dropped. For example, three groups mapping to [A, null,
        // C] give [A, C].
        CursorQuery
            .from(widgetItemCursor)
            .where(widgetIdIndex, ColumnMatcher.DEFAULT)
            .map { cursorToWidget(it, mediaUrlBuilder, userImageUrlBuilder) }
            .filterNotNull()
      } else {
        // Returning null instead of an empty list lets executeUseCase treat "no rows" and "no
        // widgets" the same way through its elvis fallback.
        null
      }
    }
  }

  override fun executeUseCase(requestValues: ListRequestValues) {
    // Both an empty cursor and an all-null mapping end up as an empty list. Exceptions thrown by
    // the query or the mapper are not caught here.
    val widgets = loadWidgets(requestValues.getContentId()) ?: emptyList()
    onSuccess(ListResponseValue(widgets))
  }

  companion object {

    /**
     * Projection passed to queryContentWidget. It must contain content_widget_id and
     * content_widget_item_id, which loadWidgets indexes by name. Compared with
     * ContentWidgetUseCase's list, it adds twelve document columns between the writer and user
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
        "content_widget_item_document_id",
        "content_widget_item__document_creation_date",
        "content_widget_item_document_description",
        "post_document_doc_path",
        "content_widget_item_document_instance_id",
        "content_widget_item_document_files",
        "content_widget_item_document_name",
        "content_widget_item_document_properties",
        "content_widget_item_document_provider",
        "content_widget_item_document_sync_insert_state",
        "content_widget_item_document_thumbnail",
        "content_widget_item_document_update_date",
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
