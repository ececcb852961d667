package storage.common

import datetime.DueDate

/**
 * An event as it is read back from storage; any part may be missing.
 */
data class DbItem(
    val id: String?,
    val container: ContainerDto?,
    val notification: NotificationDto,
    val author: NotificationSourceDto?,
    val startAt: DueDate?,
    val endAt: DueDate?,
    val title: String?,
    val intro: String?,
    val attendancyType: DbAttendancyType?,
    val attendance: AttendanceDto?,
    val image: LearningImage?,
    val host: DbEventHost?,
    val reactions: DbReactions?,
    val profile: ProfileDto?,
    val commentCount: Long?,
    val impressionCount: Long?,
    val maxCount: Long?,
    val isEnabled: Boolean?,
    val registeredCount: Long?,
    val waitlistCount: Long?,
)
