package app.db.blocks

import app.cash.sqldelight.ColumnAdapter
import storage.common.LearningType

/**
 * One dbBlocksImage row: links a content block, by type and id, to one of its image urls.
 */
public data class BlocksImageAdapter(
  public val block_type: LearningType,
  public val block_id: String,
  public val image_url: String,
) {
  public class Adapter(
    public val block_typeAdapter: ColumnAdapter<LearningType, String>,
  )
}
