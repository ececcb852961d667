/*
 * Holds one dbSpaceView row, a space with its sub-spaces, and exposes it under the names a post
 * mapper reads. Each getter is recomputed on every call from the stored columns. They reverse
 * DomainPost's secondary constructor: owners hold activities, editors hold content types and
 * moderators hold members. The list getters keep only elements of the expected type, and they stay
 * null when the column is null.
 */
package app.space.db

import app.domain.Approval
import app.domain.ApprovalStatus
import app.domain.DomainActivity
import app.domain.DomainPair
import app.domain.ImageType
import domain.DomainPostKind
import storage.common.DbNode
import storage.common.TagDto
import app.space.model.ProviderUriMapper
import app.space.model.SpaceStats
import app.space.model.SpaceSubscriptions
import storage.common.DomainGroupType
import storage.common.ImageDto
import storage.common.ProfileDto
import text.LocalizedText

/**
 * One dbSpaceView row: a space with its sub-spaces, in the view's column order; then what its
 * posts allow, where known.
 */
data class PostDto(
    val space_id: String,
    val space_slug: LocalizedText,
    val space_site: ProfileDto,
    val space_title: LocalizedText,
    val space_description: LocalizedText?,
    val space_owners: List<Any?>?,
    val space_editors: List<Any?>?,
    val space_moderators: List<Any?>?,
    val space_picture: String?,
    val space_stats: SpaceStats?,
    val space_tags: List<Any?>?,
    val space_my_membership: ProviderUriMapper,
    val space_is_public: Boolean?,
    val space_is_locked: Boolean?,
    val space_is_archived: Boolean?,
    val space_is_featured: Boolean?,
    val space_is_hidden: Boolean?,
    val space_is_trending: Boolean?,
    val space_is_verified: Boolean?,
    val space_my_subscriptions: SpaceSubscriptions,
    val space_visibility: ImageDto,
    val space_is_deleted: Boolean?,
    val space_rendering_type: DomainGroupType,
    val space_subspaces: List<Any?>?,
    val space_created_at: String?,
    val space_updated_at: String?,
    val allowComments: Boolean? = null,
    val allowLikes: Boolean? = null,
    val allowPermaLink: Boolean? = null,
    val allowEditForever: Boolean? = null,
    val allowDeleteForever: Boolean? = null,
    val allowPin: Boolean? = null,
    val allowHide: Boolean? = null,
) {
    // app.mapper2's PostMapper reads the row by these names.
    val id: String get() = space_id
    val title: LocalizedText get() = space_title
    /**
     * The subtitle is read from the slug column, where DomainPost's secondary constructor writes
     * it.
     */
    val subtitle: LocalizedText get() = space_slug
    val description: LocalizedText? get() = space_description
    val author: ProfileDto get() = space_site
    /**
     * Builds a new filtered list on each call. A stored [activity, tag] yields [activity], and a
     * null column yields null, not an empty list.
     */
    val activities: List<DomainActivity>? get() = space_owners?.filterIsInstance<DomainActivity>()
    val contentTypes: List<DomainPostKind>? get() = space_editors?.filterIsInstance<DomainPostKind>()
    val members: List<ProfileDto>? get() = space_moderators?.filterIsInstance<ProfileDto>()
    val thumbnailUrl: String? get() = space_picture

    /** The view keeps no picture type. */
    val thumbnailType: ImageType? get() = null
    /**
     * The when has no else branch, so these three cases cover every ProviderUriMapper value:
     * member reads as accepted, pending as pending and none as none.
     */
    val approval: Approval
        get() = Approval(
            when (space_my_membership) {
                ProviderUriMapper.NONE -> ApprovalStatus.NONE
                ProviderUriMapper.MEMBER -> ApprovalStatus.ACCEPTED
                ProviderUriMapper.PENDING -> ApprovalStatus.PENDING
            }
        )
    /**
     * DomainPair is (notified, subscribed), the same order PublicationQueries' toSubscriptions
     * reads when writing.
     */
    val subscriptions: DomainPair
        get() = DomainPair(space_my_subscriptions.isNotified, space_my_subscriptions.isSubscribed)
    /**
     * The featured flag is read as pinned; it is null when the row holds no value.
     */
    val isPinned: Boolean? get() = space_is_featured
    /**
     * Sub-spaces exist only on this view's rows, which is why DomainPost has no such field.
     */
    val nodes: List<DbNode>? get() = space_subspaces?.filterIsInstance<DbNode>()
    val visibility: ImageDto get() = space_visibility
    val groupType: DomainGroupType get() = space_rendering_type
    val tags: List<TagDto>? get() = space_tags?.filterIsInstance<TagDto>()
}
