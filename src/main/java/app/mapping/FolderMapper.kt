/*
 * Converts event attachments between EventAttachment and DbEventAttachment. Tags, attendance and
 * profile are handed to AuthorMapper, AttendanceMapper and ProfileMapper, and the remaining fields
 * are copied across.
 */
package app.mapping

import app.content.EventAttachment
import app.content.FolderId
import storage.common.DbEventAttachment

object FolderMapper {
    fun toStorage(attachment: EventAttachment): DbEventAttachment =
        DbEventAttachment(
            id = attachment.folderId.id,
            title = attachment.title,
            description = attachment.description,
            url = attachment.url,
            tags = attachment.tags?.let { AuthorMapper.toStorageList(it) },
            startAt = attachment.startAt,
            attendance = AttendanceMapper.toAttendanceDto(attachment.attendance),
            profile = attachment.profile?.let { ProfileMapper.toProfileRecord(it) },
            note = attachment.note,
            isVisible = attachment.isVisible,
            isPinned = attachment.isPinned,
            count = attachment.count,
        )

    /**
     * Stored flags may be null and get defaults here, so a stored null does not survive a round
     * trip: a null isVisible becomes false, a null isPinned becomes true and a null count becomes
     * 0, and toStorage later writes those concrete values back.
     */
    fun toDomain(attachment: DbEventAttachment): EventAttachment =
        EventAttachment(
            folderId = FolderId(attachment.id),
            title = attachment.title,
            description = attachment.description,
            url = attachment.url,
            tags = attachment.tags?.let { AuthorMapper.toDomainList(it) },
            startAt = attachment.startAt,
            attendance = AttendanceMapper.toAttendanceStatus(attachment.attendance),
            profile = attachment.profile?.let { ProfileMapper.toProfile(it) },
            note = attachment.note,
            isVisible = attachment.isVisible ?: false,
            isPinned = attachment.isPinned ?: true,
            count = attachment.count ?: 0,
        )
}
