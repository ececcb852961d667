package app.space.db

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
)
