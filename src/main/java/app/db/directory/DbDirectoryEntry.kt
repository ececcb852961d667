package app.db.directory

import app.cash.sqldelight.ColumnAdapter
import storage.common.ProfileDto

/**
 * One dbDirectoryEntry row: a person listed in a directory, at a position.
 */
public data class DbDirectoryEntry(
  public val directory_id: String,
  public val entry_profile: ProfileDto,
  public val entry_position: Long,
) {
  public class Adapter(
    public val entry_profileAdapter: ColumnAdapter<ProfileDto, String>,
  )
}
