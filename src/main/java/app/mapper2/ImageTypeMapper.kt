package app.mapper2

import app.content.Thumbnail
import app.domain.ImageType

// mapping Thumbnail -> ImageType
fun Thumbnail.toDomainImageType(): ImageType = when (this) {
    is Thumbnail.Small -> ImageType.SMALL
    is Thumbnail.Cover -> ImageType.COVER
}
