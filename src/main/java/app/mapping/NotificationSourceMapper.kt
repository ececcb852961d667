package app.mapping

import app.content.Author
import storage.common.NotificationSourceDto

/**
 * Id and name are copied both ways, so a round trip keeps the author as it was.
 */
object NotificationSourceMapper {
    fun toSourceDto(author: Author): NotificationSourceDto = NotificationSourceDto(
        id = author.id,
        name = author.name
    )

    fun fromSourceDto(dto: NotificationSourceDto): Author = Author(
        id = dto.id,
        name = dto.name
    )
}
