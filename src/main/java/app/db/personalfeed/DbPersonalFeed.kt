package app.db.personalfeed

import app.cash.sqldelight.ColumnAdapter
import storage.common.StoryDto

/**
 * One dbPersonalFeed row: a page of the personal feed and its stories.
 */
public data class DbPersonalFeed(
  public val personal_feed_page: Long,
  public val personal_feed_stories: List<StoryDto>,
) {
  public class Adapter(
    public val personal_feed_storiesAdapter: ColumnAdapter<List<StoryDto>, String>,
  )
}
