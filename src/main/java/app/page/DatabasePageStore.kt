/*
 * Persists images and the links that tie them to content blocks, wrapping each group of writes in
 * a database transaction so image rows and link rows are committed together. insertPages takes a
 * batch of blocks, insertImage takes one measured image for one block, and clearCache empties both
 * tables.
 */
package app.page

import app.content.Content
import app.content.types.ImageLoader
import app.content.util.contentType
import app.db.database.Database
import app.db.blocks.BlocksImageAdapter
import app.images.PageRecord
import app.mapping.ImageUrlMapper

class DatabasePageStore(
  private val database: Database
) : PageStore, ImageLoader.Callback {

  override fun clearCache() = database.transaction {
    database.imagesQueries.clearImages()
    database.pageImagesQueries.clearLinks()
  }

  override fun runInTransaction(block: () -> Unit) = database.transaction {
    block()
  }

  override fun insertPages(blocks: List<Content>) = database.transaction {
    blocks
      .filter { !it.sizedImages.isNullOrEmpty() }
      .forEach { block ->
        block.sizedImages!!.forEach { image ->
          database.imagesQueries.insertImage(ImageUrlMapper.toImageRecord(image))
          val pair = BlocksImageAdapter(
            block.contentType(),
            block.id.value,
            image.url
          )

          database.pageImagesQueries.insertLink(pair)
        }
      }
  }

  override fun insertImage(block: Content, imageUrl: String, width: Int, height: Int) {
    database.transaction {
      database.imagesQueries.insertImage(PageRecord(imageUrl, width.toLong(), height.toLong()))
      val pair = BlocksImageAdapter(
        block.contentType(),
        block.id.value,
        imageUrl
      )

      database.pageImagesQueries.insertLink(pair)
    }
  }
}
