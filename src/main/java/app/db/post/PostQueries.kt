/*
 * Upserts one post into dbPost. Its object columns become strings through the adapters given at
 * construction, and dbPost listeners are told after the write.
 */
package app.db.post

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

class PostQueries(
  driver: SqlDriver,
  private val dbPostAdapter: DbPost.Adapter,
) : TransacterImpl(driver) {
  /**
   * INSERT OR REPLACE makes a second write of a post with a clashing key replace its row.
   */
  public fun upsert(dbPost: DbPost) {
    driver.execute(null, """
    |INSERT OR REPLACE INTO dbPost (post_id, post_kind, post_tags, post_article, post_title, post_content, post_author_id, post_parent, post_site) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 9) {
      bindString(0, dbPost.post_id)
      bindString(1, dbPostAdapter.post_kindAdapter.encode(dbPost.post_kind))
      // Null tags, article or site are bound as SQL null and never reach their adapter; kind and
      // parent are non-null and always encoded.
      bindString(2, dbPost.post_tags?.let { dbPostAdapter.post_tagsAdapter.encode(it) })
      bindString(3, dbPost.post_article?.let { dbPostAdapter.post_articleAdapter.encode(it) })
      bindString(4, dbPost.post_title)
      bindString(5, dbPost.post_content)
      bindString(6, dbPost.post_author_id)
      bindString(7, dbPostAdapter.post_parentAdapter.encode(dbPost.post_parent))
      bindString(8, dbPost.post_site?.let { dbPostAdapter.post_siteAdapter.encode(it) })
    }
    notifyQueries(-1_052_366_377) { emit -> emit("dbPost") }
  }
}
