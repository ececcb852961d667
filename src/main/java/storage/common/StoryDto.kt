/*
 * A stored story with its title, its two timestamps kept as strings, its source, container and
 * profile; every field is required.
 */
package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.common.StoryDto")
data class StoryDto(
    val id: String,
    val title: String,
    val createdAt: String,
    val updatedAt: String,
    val source: NotificationSourceDto,
    val container: ContainerDto,
    val profile: ProfileDto,
)
