package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Source, kind and container may be missing in stored data; readers drop what they cannot use.
 */
@Serializable
@SerialName("com.calvinor.storage.common.NotificationDto")
data class NotificationDto(
    val id: String,
    val source: NotificationSourceDto? = null,
    val kind: NotificationKind? = null,
    val container: ContainerDto? = null,
)
