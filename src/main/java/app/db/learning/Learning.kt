/*
 * Holds one dbLearning row as a Kotlin value, and in Adapter the column adapters its stored
 * columns need. Each adapter converts its column to and from a String.
 */
package app.db.learning

import app.cash.sqldelight.ColumnAdapter
import datetime.DueDate
import storage.common.LearningImage
import storage.common.LearningObjectType
import storage.common.LearningType
import text.LocalizedText

/**
 * One dbLearning row, in the table's column order.
 */
public data class Learning(
  public val type: LearningType?,
  public val id: String,
  public val title: LocalizedText,
  public val mainCategoryTitle: LocalizedText?,
  public val image: LearningImage?,
  public val objectType: LearningObjectType,
  public val url: LocalizedText?,
  public val progress: Long?,
  public val isRecommended: Boolean,
  public val dueDate: DueDate?,
) {
  /**
   * There are seven adapters, one for each column of a non-primitive type; id, progress and
   * isRecommended need none. openDatabase fills these slots by position, so adding or reordering a
   * parameter means updating that call in the same order.
   */
  public class Adapter(
    public val learning_typeAdapter: ColumnAdapter<LearningType, String>,
    public val learning_titleAdapter: ColumnAdapter<LocalizedText, String>,
    public val learning_main_category_titleAdapter: ColumnAdapter<LocalizedText, String>,
    public val learning_imageAdapter: ColumnAdapter<LearningImage, String>,
    public val learning_object_typeAdapter: ColumnAdapter<LearningObjectType, String>,
    public val learning_urlAdapter: ColumnAdapter<LocalizedText, String>,
    public val learning_due_dateAdapter: ColumnAdapter<DueDate, String>,
  )
}
