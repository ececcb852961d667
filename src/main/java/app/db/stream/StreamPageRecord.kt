package app.db.stream

import app.cash.sqldelight.ColumnAdapter
import storage.common.NotificationSourceDto

/**
 * One dbStreamPage row: a page of a stream, at its position, with the sources of its items.
 */
public data class StreamPageRecord(
  public val stream_id: String,
  public val page_position: Long,
  public val page_sources: List<NotificationSourceDto>,
) {
  public class Adapter(
    public val page_sourcesAdapter: ColumnAdapter<List<NotificationSourceDto>, String>,
  )
}
