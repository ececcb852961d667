package app.db.document

import app.cash.sqldelight.ColumnAdapter
import storage.common.LinkDto

/**
 * One dbDocument row: a document and the link that opens it.
 */
public data class DbDocument(
  public val document_id: String,
  public val document_title: String?,
  public val document_link: LinkDto,
) {
  public class Adapter(
    public val document_linkAdapter: ColumnAdapter<LinkDto, String>,
  )
}
