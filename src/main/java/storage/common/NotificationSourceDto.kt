package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Who or what a notification or story comes from.
 */
@Serializable
@SerialName("com.calvinor.storage.common.NotificationSourceDto")
data class NotificationSourceDto(
    val id: String,
    val name: String? = null,
)
