package app.user

import app.result.UserImageUrlBuilder
import com.calvinor.android.http.model.ApiUserProfile

/**
 * A person's profile as the app shows it: the picture's address is built from their id when the
 * profile gives none.
 */
data class ProfileUserModel(
    val id: String?,
    val email: String?,
    val displayName: String?,
    val imageUrl: String?,
)

fun toUserModel(profile: ApiUserProfile, userImageUrlBuilder: UserImageUrlBuilder): ProfileUserModel =
    ProfileUserModel(
        id = profile.id,
        email = profile.email,
        displayName = profile.displayName
            ?: listOfNotNull(profile.firstName, profile.lastName).joinToString(" ").ifBlank { null },
        imageUrl = profile.imageUrl ?: userImageUrlBuilder.build(profile.id),
    )
