package storage.common

import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An event attached to a post, as it is stored.
 */
@Serializable
@SerialName("com.calvinor.storage.common.DbEventAttachment")
data class DbEventAttachment(
    val id: String,
    val title: String?,
    val description: String?,
    val url: String?,
    val tags: List<NotificationSourceDto>?,
    val startAt: Instant?,
    val attendance: AttendanceDto,
    val profile: ProfileDto?,
    val note: String?,
    val isVisible: Boolean?,
    val isPinned: Boolean?,
    val count: Int?,
)
