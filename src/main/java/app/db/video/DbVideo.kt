package app.db.video

import app.cash.sqldelight.ColumnAdapter
import storage.common.ContainerDto

/**
 * One dbVideo row: a video and where it was posted.
 */
public data class DbVideo(
  public val video_id: String,
  public val video_title: String?,
  public val video_parent: ContainerDto,
) {
  public class Adapter(
    public val video_parentAdapter: ColumnAdapter<ContainerDto, String>,
  )
}
