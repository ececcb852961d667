package app.db.spacefeed

import app.cash.sqldelight.ColumnAdapter
import domain.DomainPostKind

/**
 * One dbSpaceFeed row: the post kinds a space's feed shows.
 */
public data class DbSpaceFeed(
  public val space_id: String,
  public val space_feed_kinds: List<DomainPostKind>,
) {
  public class Adapter(
    public val space_feed_kindsAdapter: ColumnAdapter<List<DomainPostKind>, String>,
  )
}
