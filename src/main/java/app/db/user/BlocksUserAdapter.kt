package app.db.user

import app.cash.sqldelight.ColumnAdapter
import storage.common.LearningType

/**
 * One dbBlocksUser row: links a content block, by type and id, to a user it shows.
 */
public data class BlocksUserAdapter(
  public val block_type: LearningType,
  public val block_id: String,
  public val user_id: String,
) {
  public class Adapter(
    public val block_typeAdapter: ColumnAdapter<LearningType, String>,
  )
}
