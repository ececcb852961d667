package app.db.shortcut

import app.cash.sqldelight.ColumnAdapter
import storage.common.Target
import text.LocalizedText

/**
 * One dbHomePageShortcut row: a shortcut on the home page and the content it opens.
 */
public data class DbHomePageShortcut(
  public val shortcut_id: String,
  public val shortcut_title: LocalizedText,
  public val shortcut_target: Target,
  public val shortcut_position: Long,
) {
  public class Adapter(
    public val shortcut_titleAdapter: ColumnAdapter<LocalizedText, String>,
    public val shortcut_targetAdapter: ColumnAdapter<Target, String>,
  )
}
