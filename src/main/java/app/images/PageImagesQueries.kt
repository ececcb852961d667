/*
 * Writes the dbBlocksImage table, which links a block, given by its type and id, to an image url.
 * Observers of that table are notified after each write.
 */
package app.images

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import app.db.blocks.BlocksImageAdapter

public class PageImagesQueries(
  driver: SqlDriver,
  private val dbBlocksImageAdapter: BlocksImageAdapter.Adapter,
) : TransacterImpl(driver) {

  public fun clearLinks() {
    driver.execute(-602331180, """DELETE FROM dbBlocksImage""", 0)
    notifyQueries(-602331180) { emit -> emit("dbBlocksImage") }
  }

  public fun insertLink(link: BlocksImageAdapter) {
    driver.execute(-602331181,
        """INSERT OR REPLACE INTO dbBlocksImage (block_type, block_id, image_url) VALUES (?, ?, ?)""", 3) {
      // The block type is turned into its stored text by the adapter's encoder; the block id and
      // url are stored as given.
      bindString(0, dbBlocksImageAdapter.block_typeAdapter.encode(link.block_type))
      bindString(1, link.block_id)
      bindString(2, link.image_url)
    }
    notifyQueries(-602331181) { emit -> emit("dbBlocksImage") }
  }
}
