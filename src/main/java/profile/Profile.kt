package profile

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A user's profile as cached for the directory.
 */
@Serializable
@SerialName("com.calvinor.profile.Profile")
data class Profile(
    val id: String,
    val fullName: String? = null,
    val email: String? = null,
    val profilePictureUrl: String? = null,
)
