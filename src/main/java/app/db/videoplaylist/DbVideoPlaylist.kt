package app.db.videoplaylist

import app.cash.sqldelight.ColumnAdapter
import storage.common.ContainerDto

/**
 * One dbVideoPlaylist row: a video playlist and where it was posted.
 */
public data class DbVideoPlaylist(
  public val playlist_id: String,
  public val playlist_title: String?,
  public val playlist_parent: ContainerDto,
) {
  public class Adapter(
    public val playlist_parentAdapter: ColumnAdapter<ContainerDto, String>,
  )
}
