/*
 * Converts event media between EventMedia and DbEventMedia. Scalar fields and tags are copied
 * directly, the image goes through PageLinkRecord, and the media type goes through the two enum
 * translators below. An absent type or image stays null, and the list helpers keep the elements in
 * order.
 */
package app.mapping

import app.content.EventMedia
import app.content.MediaId
import app.content.MediaType
import app.image.PageLinkRecord
import storage.common.DbEventMedia
import storage.common.DbMediaType

object LocationMapper {
    fun toStorage(media: EventMedia): DbEventMedia =
        DbEventMedia(
            id = media.mediaId.id,
            title = media.title,
            caption = media.caption,
            copyright = media.copyright,
            sortOrder = media.sortOrder,
            isVisible = media.isVisible,
            type = media.type?.let { toStorageLocation(it) },
            image = media.image?.let { PageLinkRecord.toStorage(it) },
            createdAt = media.createdAt,
            tags = media.tags,
        )

    fun toStorageList(list: List<EventMedia>): List<DbEventMedia> = list.map { toStorage(it) }

    fun toStorageLocation(type: MediaType): DbMediaType =
        when (type) {
            MediaType.HAUSSMANN -> DbMediaType.HAUSSMANN
            MediaType.DRIVE -> DbMediaType.DRIVE
            MediaType.LOCAL -> DbMediaType.LOCAL
            MediaType.ONEDRIVE -> DbMediaType.ONEDRIVE
        }

    /**
     * Wraps the raw id back into MediaId, and otherwise mirrors toStorage field for field.
     */
    fun toDomain(media: DbEventMedia): EventMedia =
        EventMedia(
            mediaId = MediaId(media.id),
            title = media.title,
            caption = media.caption,
            copyright = media.copyright,
            sortOrder = media.sortOrder,
            isVisible = media.isVisible,
            type = media.type?.let { toDomainLocation(it) },
            image = media.image?.let { PageLinkRecord.toDomain(it) },
            createdAt = media.createdAt,
            tags = media.tags,
        )

    fun toDomainList(list: List<DbEventMedia>): List<EventMedia> = list.map { toDomain(it) }

    fun toDomainLocation(type: DbMediaType): MediaType =
        when (type) {
            DbMediaType.HAUSSMANN -> MediaType.HAUSSMANN
            DbMediaType.DRIVE -> MediaType.DRIVE
            DbMediaType.LOCAL -> MediaType.LOCAL
            DbMediaType.ONEDRIVE -> MediaType.ONEDRIVE
        }
}
