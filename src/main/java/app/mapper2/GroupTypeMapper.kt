/*
 * Converts the community rendering type between its API and domain enums. Neither when has an else
 * branch, so adding a value to either enum stops compilation until the matching function is
 * updated.
 */
package app.mapper2

import app.content.CommunityRenderingType
import storage.common.DomainGroupType

// bidirectional mapping CommunityRenderingType <-> DomainGroupType
fun CommunityRenderingType.toDomainGroupType(): DomainGroupType = when (this) {
    CommunityRenderingType.COMMUNITY -> DomainGroupType.COMMUNITY
    CommunityRenderingType.SPACE -> DomainGroupType.SPACE
}

fun DomainGroupType.toApiGroupType(): CommunityRenderingType = when (this) {
    DomainGroupType.COMMUNITY -> CommunityRenderingType.COMMUNITY
    DomainGroupType.SPACE -> CommunityRenderingType.SPACE
}
