package app.db.stream

import app.stream.model.StreamItem
import storage.common.Kind

/** A row of getStream: the stream, with one of its pages' items (null when it has no page). */
public data class GetStream(
  public val stream_id: String,
  public val stream_kind: Kind,
  public val page_sources: List<StreamItem>?,
)
