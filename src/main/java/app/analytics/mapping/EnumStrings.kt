/*
 * Gives lowercase string names for the community rendering type and privacy enums. Neither when
 * has an else branch, so a new constant will not compile until it is named here.
 */
package app.analytics.mapping

import app.content.CommunityPrivacy
import app.content.CommunityRenderingType

internal fun CommunityRenderingType.communityTypeName(): String {
    return when (this) {
        CommunityRenderingType.COMMUNITY -> "community"
        CommunityRenderingType.SPACE -> "space"
    }
}

internal fun CommunityPrivacy.visibilityName(): String {
    return when (this) {
        CommunityPrivacy.OPEN -> "open"
        CommunityPrivacy.PRIVATE -> "private"
        CommunityPrivacy.SECRET -> "secret"
        // Written with an underscore, not a hyphen.
        CommunityPrivacy.READ_ONLY -> "read_only"
    }
}
