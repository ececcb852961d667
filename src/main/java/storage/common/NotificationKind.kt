/*
 * What kind of event a stored notification reports, serialized under each constant's name.
 */
package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.common.NotificationKind")
enum class NotificationKind {
    NEW,
    SHARE,
    FOLLOW,
    ATTENDEE,
    COMMENT,
    ENROLLMENT,
    UNKNOWN,
}
