/*
 * Converts a profile to and from its stored record. A null name is stored as an empty string, so
 * reading it back gives an empty name and not null.
 */
package app.mapping

import app.content.Avatar
import app.content.Profile
import app.content.UserId
import storage.common.ProfileDto

object ProfileMapper {
    fun toProfileRecord(profile: Profile): ProfileDto = ProfileDto(
        userId = profile.userId.value,
        name = profile.name.orEmpty(),
        avatarUrl = profile.avatar?.slug
    )

    fun toProfile(dto: ProfileDto): Profile = Profile(
        userId = UserId(dto.userId),
        name = dto.name,
        avatar = dto.avatarUrl?.let { Avatar(it) }
    )
}
