package app.db.enrollment

import app.cash.sqldelight.ColumnAdapter
import text.LocalizedText

/**
 * One dbEnrollmentEntry row: a learning the user is enrolled in.
 */
public data class DbEnrollmentEntry(
  public val enrollment_id: String,
  public val enrollment_title: LocalizedText,
) {
  public class Adapter(
    public val enrollment_titleAdapter: ColumnAdapter<LocalizedText, String>,
  )
}
