package app.image

import app.content.Image
import storage.common.LearningImage

/**
 * Stores a content image as its url alone and reads it back the same way.
 */
object PageLinkRecord {
    fun toStorage(image: Image): LearningImage = LearningImage(url = image.url)

    fun toDomain(image: LearningImage): Image = Image(url = image.url)
}
