/*
 * Writes a video playlist row into dbVideoPlaylist, replacing any conflicting row, then tells
 * dbVideoPlaylist listeners so their queries run again.
 */
package app.db.videoplaylist

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

class VideoPlaylistQueries(
  driver: SqlDriver,
  private val dbVideoPlaylistAdapter: DbVideoPlaylist.Adapter,
) : TransacterImpl(driver) {
  public fun upsert(dbVideoPlaylist: DbVideoPlaylist) {
    driver.execute(null, """
    |INSERT OR REPLACE INTO dbVideoPlaylist (playlist_id, playlist_title, playlist_parent) VALUES (?, ?, ?)
    """.trimMargin(), 3) {
      bindString(0, dbVideoPlaylist.playlist_id)
      bindString(1, dbVideoPlaylist.playlist_title)
      // The parent container is stored as the adapter's encoded string.
      bindString(2, dbVideoPlaylistAdapter.playlist_parentAdapter.encode(dbVideoPlaylist.playlist_parent))
    }
    notifyQueries(1_781_090_562) { emit -> emit("dbVideoPlaylist") }
  }
}
