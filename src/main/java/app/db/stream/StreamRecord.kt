package app.db.stream

import app.cash.sqldelight.ColumnAdapter
import storage.common.Kind

/**
 * One dbStream row: a cached stream and the feed it belongs to.
 */
public data class StreamRecord(
  public val stream_id: String,
  public val stream_kind: Kind,
) {
  public class Adapter(
    public val stream_kindAdapter: ColumnAdapter<Kind, String>,
  )
}
