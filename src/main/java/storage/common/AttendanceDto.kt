package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The user's registration answer to an event.
 */
@Serializable
@SerialName("com.calvinor.storage.common.AttendanceDto")
enum class AttendanceDto {
    ATTEND,
    GOING,
    NOT_GOING,
    NOT_SURE,
}
