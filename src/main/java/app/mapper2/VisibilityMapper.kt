/*
 * Converts community privacy between the API CommunityPrivacy enum and ImageDto, which serves here
 * as the stored visibility. The four values match one to one, so a round trip returns the same
 * value.
 */
package app.mapper2

import app.content.CommunityPrivacy
import storage.common.ImageDto

// bidirectional mapping CommunityPrivacy <-> ImageDto
fun CommunityPrivacy.toDomainVisibility(): ImageDto = when (this) {
    CommunityPrivacy.READ_ONLY -> ImageDto.READ_ONLY
    CommunityPrivacy.OPEN      -> ImageDto.OPEN
    CommunityPrivacy.PRIVATE   -> ImageDto.PRIVATE
    CommunityPrivacy.SECRET    -> ImageDto.SECRET
}

fun ImageDto.toApiVisibility(): CommunityPrivacy = when (this) {
    ImageDto.READ_ONLY -> CommunityPrivacy.READ_ONLY
    ImageDto.OPEN      -> CommunityPrivacy.OPEN
    ImageDto.PRIVATE   -> CommunityPrivacy.PRIVATE
    ImageDto.SECRET    -> CommunityPrivacy.SECRET
}
