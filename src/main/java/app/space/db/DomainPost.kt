/*
 * Holds one dbSpace row as PublicationQueries reads and writes it, with two ways to build it. The
 * primary constructor takes the columns in table order, as findById fills them, plus seven allow
 * flags that have no column and so stay null on rows read back. The secondary constructor places a
 * post-shaped space onto those columns. Activities go to space_owners, content types to
 * space_editors and members to space_moderators. The subtitle goes to space_slug, the author to
 * space_site and isPinned to space_is_featured. Stats, dates and most flags are left null, and
 * membership is derived from the approval status. PostDto reads these same columns back under the
 * post names, so moving an argument here must be matched there.
 */
package app.space.db

import app.cash.sqldelight.ColumnAdapter
import app.domain.Approval
import app.domain.ApprovalStatus
import app.domain.DomainActivity
import app.domain.DomainPair
import app.domain.ImageType
import domain.DomainPostKind
import storage.common.ContainerType
import storage.common.TagDto
import app.space.model.ProviderUriMapper
import app.space.model.SpaceStats
import app.space.model.SpaceSubscriptions
import storage.common.DomainGroupType
import storage.common.ImageDto
import storage.common.ProfileDto
import text.LocalizedText

/**
 * One dbSpace row, in the table's column order. Sub-spaces live in dbSpaceNavigation.
 */
data class DomainPost(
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
    val membership: ProviderUriMapper,
    val space_is_public: Boolean?,
    val space_is_locked: Boolean?,
    val space_is_archived: Boolean?,
    val space_is_featured: Boolean?,
    val space_is_hidden: Boolean?,
    val space_is_trending: Boolean?,
    val space_is_verified: Boolean?,
    /** How the person follows it: notified (first), subscribed (second). */
    val pair: DomainPair,
    val space_visibility: ImageDto,
    val space_is_deleted: Boolean?,
    val space_rendering_type: DomainGroupType,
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
    /**
     * The row of a space as app.mapper2's PostMapper builds it. The row keeps no container kind
     * nor picture type.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        kind: ContainerType, id: String, title: LocalizedText, subtitle: LocalizedText, description: LocalizedText?,
        author: ProfileDto, tags: List<TagDto>, activities: List<DomainActivity>, contentTypes: List<DomainPostKind>,
        thumbnailUrl: String?, thumbnailType: ImageType?, members: List<ProfileDto>, approval: Approval,
        allowComments: Boolean, allowLikes: Boolean, allowPermaLink: Boolean, allowEditForever: Boolean,
        allowDeleteForever: Boolean, allowPin: Boolean, allowHide: Boolean, subscriptions: DomainPair,
        visibility: ImageDto, groupType: DomainGroupType, isPinned: Boolean,
    ) : this(
        id, subtitle, author, title, description, activities, contentTypes, members, thumbnailUrl, null, tags,
        ProviderUriMapper.NONE.withStatus(approval.status),
        null, null, null, isPinned, null, null, null,
        subscriptions,
        visibility, null, groupType, null, null,
        allowComments, allowLikes, allowPermaLink, allowEditForever, allowDeleteForever, allowPin, allowHide,
    )

    /**
     * Holds one ColumnAdapter per column stored as text. PublicationQueries decodes with it in
     * findById and encodes with it in update and upsert. The description and list adapters run
     * only on non-null values, so a null column stays null without reaching the adapter.
     * my_subscriptionsadapter works on SpaceSubscriptions, not on the DomainPair the row keeps.
     */
    class Adapter(
        val slugadapter: ColumnAdapter<LocalizedText, String>,
        val siteadapter: ColumnAdapter<ProfileDto, String>,
        val titleadapter: ColumnAdapter<LocalizedText, String>,
        val descriptionadapter: ColumnAdapter<LocalizedText, String>,
        val ownersadapter: ColumnAdapter<List<Any?>, String>,
        val editorsadapter: ColumnAdapter<List<Any?>, String>,
        val moderatorsadapter: ColumnAdapter<List<Any?>, String>,
        val statsadapter: ColumnAdapter<SpaceStats, String>,
        val tagsadapter: ColumnAdapter<List<Any?>, String>,
        val my_membershipadapter: ColumnAdapter<ProviderUriMapper, String>,
        val my_subscriptionsadapter: ColumnAdapter<SpaceSubscriptions, String>,
        val visibilityadapter: ColumnAdapter<ImageDto, String>,
        val rendering_typeadapter: ColumnAdapter<DomainGroupType, String>,
    )
}
