package app.page

import app.content.Content

/**
 * Keeps the images of content blocks in the content database: which images each block shows,
 * and their sizes.
 */
interface PageStore {
  fun clearCache()

  fun runInTransaction(block: () -> Unit)

  fun insertPages(blocks: List<Content>)
}
