package app.db.enrollment

import app.cash.sqldelight.ColumnAdapter
import storage.common.LearningObjectType

/**
 * One dbEnrollmentItem row: an item of an enrollment, with its kind.
 */
public data class EnrollmentItemAdapter(
  public val enrollment_item_id: String,
  public val enrollment_id: String,
  public val enrollment_item_type: LearningObjectType,
) {
  public class Adapter(
    public val enrollment_item_typeAdapter: ColumnAdapter<LearningObjectType, String>,
  )
}
