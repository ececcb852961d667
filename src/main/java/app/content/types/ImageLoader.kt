package app.content.types

import app.content.Content

/**
 * Loads the images of content blocks.
 */
interface ImageLoader {
  /** Told the size of each image of a block once it has loaded. */
  interface Callback {
    fun insertImage(block: Content, imageUrl: String, width: Int, height: Int)
  }
}
