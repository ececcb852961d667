package app.mapping

import app.content.Author
import storage.common.NotificationSourceDto

object AuthorMapper {
    /** Keeps list order and length. */
    fun toStorageList(authors: List<Author>): List<NotificationSourceDto> =
        authors.map(NotificationSourceMapper::toSourceDto)

    fun toDomainList(dtos: List<NotificationSourceDto>): List<Author> =
        dtos.map(NotificationSourceMapper::fromSourceDto)
}
