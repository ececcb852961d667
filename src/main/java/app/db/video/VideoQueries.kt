/*
 * Writes a video row into dbVideo, replacing any conflicting row, then tells dbVideo listeners.
 */
package app.db.video

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

class VideoQueries(
  driver: SqlDriver,
  private val dbVideoAdapter: DbVideo.Adapter,
) : TransacterImpl(driver) {
  public fun upsert(dbVideo: DbVideo) {
    driver.execute(null, """
    |INSERT OR REPLACE INTO dbVideo (video_id, video_title, video_parent) VALUES (?, ?, ?)
    """.trimMargin(), 3) {
      bindString(0, dbVideo.video_id)
      bindString(1, dbVideo.video_title)
      // The parent container is stored as the adapter's encoded string; the title may be null.
      bindString(2, dbVideoAdapter.video_parentAdapter.encode(dbVideo.video_parent))
    }
    notifyQueries(-425_880_913) { emit -> emit("dbVideo") }
  }
}
