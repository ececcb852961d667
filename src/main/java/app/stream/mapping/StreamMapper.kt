package app.stream.mapping

import app.db.stream.GetStream
import app.db.stream.StreamPageRecord
import app.db.stream.StreamRecord
import app.stream.ContentPage
import app.stream.model.CachedStream
import app.stream.model.StreamId

/** Maps streams and their pages to the rows of dbStream and dbStreamPage and back. */
object StreamMapper {

    fun toRecord(stream: CachedStream) = StreamRecord(requireNotNull(stream.id).value, requireNotNull(stream.kind))

    /** The pages as rows, numbered on from the pageCount pages stored before them. */
    fun toPageRecords(pages: List<ContentPage>, streamId: StreamId, pageCount: Long) =
        pages.mapIndexed { index, page -> StreamPageRecord(streamId.value, pageCount + index, page.items) }

    /** The stream of the rows of getStream, one per page; none: a stream not cached. */
    fun toCachedStream(rows: List<GetStream>) = CachedStream(
        id = rows.firstOrNull()?.let { StreamId(it.stream_id) },
        kind = rows.firstOrNull()?.stream_kind,
        pages = rows.mapNotNull { it.page_sources }.map(::ContentPage),
    )
}
