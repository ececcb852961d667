package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Where a piece of content lives. Only communities and spaces carry a visibility.
 */
@Serializable
@SerialName("com.calvinor.storage.common.ContainerDto")
data class ContainerDto(
    val type: ContainerType,
    val id: String,
    val title: String? = null,
    val description: String? = null,
    val url: String? = null,
    val visibility: ImageDto? = null,
)
