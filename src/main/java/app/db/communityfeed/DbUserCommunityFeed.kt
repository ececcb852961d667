package app.db.communityfeed

import app.cash.sqldelight.ColumnAdapter
import domain.Source

/**
 * One dbUserCommunityFeed row: the communities a user's community feed draws from.
 */
public data class DbUserCommunityFeed(
  public val user_id: String,
  public val community_feed_sources: List<Source>,
) {
  public class Adapter(
    public val community_feed_sourcesAdapter: ColumnAdapter<List<Source>, String>,
  )
}
