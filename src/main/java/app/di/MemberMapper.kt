package app.di

import app.content.Profile
import app.mapping.ProfileMapper
import storage.common.ProfileDto

/**
 * A space's members to and from their stored form (app.mapper2's PostMapper), one by one through
 * ProfileMapper.
 */
object MemberMapper {
    fun toDomainMembers(members: List<Profile>): List<ProfileDto> = members.map(ProfileMapper::toProfileRecord)

    fun toStorageMembers(members: List<ProfileDto>): List<Profile> = members.map(ProfileMapper::toProfile)
}
