package app.mapping

import app.content.Author
import storage.common.DbItem
import storage.common.NotificationSourceDto

object AuthorMapper {
    /** Keeps list order and length. */
    fun toStorageList(authors: List<Author>): List<NotificationSourceDto> =
        authors.map(NotificationSourceMapper::toSourceDto)

    /** The author of a stored event, if it was stored. */
    fun toAuthor(item: DbItem): Author? = item.author?.let(NotificationSourceMapper::fromSourceDto)

    fun toDomainList(dtos: List<NotificationSourceDto>): List<Author> =
        dtos.map(NotificationSourceMapper::fromSourceDto)
}
