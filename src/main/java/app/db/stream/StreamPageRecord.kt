package app.db.stream

import app.cash.sqldelight.ColumnAdapter
import app.stream.model.StreamItem

/**
 * One dbStreamPage row: a page of a stream, at its position, with its items.
 */
public data class StreamPageRecord(
  public val stream_id: String,
  public val page_position: Long,
  public val page_sources: List<StreamItem>,
) {
  public class Adapter(
    public val page_sourcesAdapter: ColumnAdapter<List<StreamItem>, String>,
  )
}
