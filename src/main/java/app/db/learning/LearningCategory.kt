/*
 * Holds one dbLearningCategory row and the two adapters for its columns that have object types.
 */
package app.db.learning

import app.cash.sqldelight.ColumnAdapter
import storage.common.LearningImage
import text.LocalizedText

/**
 * One dbLearningCategory row. A null parentId makes it a root category.
 */
public data class LearningCategory(
  public val id: String,
  public val code: String,
  public val parentId: String?,
  public val title: LocalizedText,
  public val image: LearningImage?,
  public val position: Long,
) {
  /**
   * openDatabase passes these by position: the LocalizedText adapter first, then the image
   * adapter.
   */
  public class CategoryColumnAdapters(
    public val categoryTitleAdapter: ColumnAdapter<LocalizedText, String>,
    public val categoryImageAdapter: ColumnAdapter<LearningImage, String>,
  )
}
