package app.db.enrollment

import app.cash.sqldelight.ColumnAdapter
import datetime.DueDate

/**
 * One dbEnrollmentItemEntry row: the user's due date for an enrollment item.
 */
public data class DbEnrollmentItemEntry(
  public val enrollment_item_id: String,
  public val enrollment_item_due_date: DueDate?,
) {
  public class Adapter(
    public val enrollment_item_due_dateAdapter: ColumnAdapter<DueDate, String>,
  )
}
