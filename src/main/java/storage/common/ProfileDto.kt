package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A person as stored inside other rows: only the id, the display name and the avatar url.
 */
@Serializable
@SerialName("com.calvinor.storage.common.ProfileDto")
data class ProfileDto(
    val userId: String,
    val name: String,
    val avatarUrl: String? = null,
)
