package app.mapping

import app.content.Image
import app.images.PageRecord

object ImageUrlMapper {
    /** An image of a block, its size not known until it has loaded. */
    fun toImageRecord(image: Image): PageRecord = PageRecord(image.url, null, null)
}
