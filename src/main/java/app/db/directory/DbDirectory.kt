package app.db.directory

import app.cash.sqldelight.ColumnAdapter
import text.LocalizedText

/**
 * One dbDirectory row: a user directory and its title.
 */
public data class DbDirectory(
  public val directory_id: String,
  public val directory_title: LocalizedText,
) {
  public class Adapter(
    public val directory_titleAdapter: ColumnAdapter<LocalizedText, String>,
  )
}
