package app.mapper

import app.content.Author
import app.remote.Link

/**
 * Only id is required. A missing name stays null.
 */
internal fun Link.toAuthor(): Author? {
    val linkId = this.id ?: return null
    return Author(linkId, this.name)
}
