/*
 * Reads and writes dbSpace, one row per space, through DomainPost.Adapter's column adapters.
 * findById and update cover the table's twenty-five columns by position. upsert writes eleven of
 * them and replaces the row. Each write then notifies listeners on dbSpace, so a live findById
 * re-runs. The row stores subscriptions as SpaceSubscriptions while DomainPair carries them as
 * (notified, subscribed), so reads and writes convert through that same order.
 */
package app.space.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.domain.DomainPair
import app.domain.ImageType
import app.space.model.ProviderUriMapper
import app.space.model.SpaceSubscriptions
import localization.LocalizedString
import storage.common.DomainGroupType
import storage.common.ImageDto
import storage.common.LearningType
import storage.common.ProfileDto
import app.mapping.LocalizedMapper

/**
 * The spaces as published (dbSpace), one row each.
 */
class PublicationQueries(
    driver: SqlDriver,
    private val dbSpaceAdapter: DomainPost.Adapter,
) : TransacterImpl(driver) {
    /**
     * The mapper reads columns by index in table order, so a column added or moved in dbSpace must
     * be matched here. Columns read with !! throw if the stored value is null. Nullable text
     * columns skip their adapter when null. The seven allow flags are not read and stay null.
     */
    fun findById(space_id: String): Query<DomainPost> = FindByIdQuery(space_id) { cursor ->
        DomainPost(
            cursor.getString(0)!!,
            dbSpaceAdapter.slugadapter.decode(cursor.getString(1)!!),
            dbSpaceAdapter.siteadapter.decode(cursor.getString(2)!!),
            dbSpaceAdapter.titleadapter.decode(cursor.getString(3)!!),
            cursor.getString(4)?.let { dbSpaceAdapter.descriptionadapter.decode(it) },
            cursor.getString(5)?.let { dbSpaceAdapter.ownersadapter.decode(it) },
            cursor.getString(6)?.let { dbSpaceAdapter.editorsadapter.decode(it) },
            cursor.getString(7)?.let { dbSpaceAdapter.moderatorsadapter.decode(it) },
            cursor.getString(8),
            cursor.getString(9)?.let { dbSpaceAdapter.statsadapter.decode(it) },
            cursor.getString(10)?.let { dbSpaceAdapter.tagsadapter.decode(it) },
            dbSpaceAdapter.my_membershipadapter.decode(cursor.getString(11)!!),
            cursor.getBoolean(12),
            cursor.getBoolean(13),
            cursor.getBoolean(14),
            cursor.getBoolean(15),
            cursor.getBoolean(16),
            cursor.getBoolean(17),
            cursor.getBoolean(18),
            dbSpaceAdapter.my_subscriptionsadapter.decode(cursor.getString(19)!!)
                .let { DomainPair(it.isNotified, it.isSubscribed) },
            dbSpaceAdapter.visibilityadapter.decode(cursor.getString(20)!!),
            cursor.getBoolean(21),
            dbSpaceAdapter.rendering_typeadapter.decode(cursor.getString(22)!!),
            cursor.getString(23),
            cursor.getString(24),
        )
    }

    /** Writes every column of the space's row; a space with no row is left unwritten. */
    fun update(dbSpace: DomainPost) {
        // The 25 bound values are the 24 set columns followed by space_id. DomainPost's allow
        // flags have no column here and are not written.
        driver.execute(null, """
            |UPDATE dbSpace SET space_slug = ?, space_site = ?, space_title = ?, space_description = ?,
            |  space_owners = ?, space_editors = ?, space_moderators = ?, space_picture = ?, space_stats = ?,
            |  space_tags = ?, space_my_membership = ?, space_is_public = ?, space_is_locked = ?,
            |  space_is_archived = ?, space_is_featured = ?, space_is_hidden = ?, space_is_trending = ?,
            |  space_is_verified = ?, space_my_subscriptions = ?, space_visibility = ?, space_is_deleted = ?,
            |  space_rendering_type = ?, space_created_at = ?, space_updated_at = ?
            |WHERE space_id = ?
            """.trimMargin(), 25) {
            bindString(0, dbSpaceAdapter.slugadapter.encode(dbSpace.space_slug))
            bindString(1, dbSpaceAdapter.siteadapter.encode(dbSpace.space_site))
            bindString(2, dbSpaceAdapter.titleadapter.encode(dbSpace.space_title))
            // Null optional fields bind SQL NULL instead of passing through their adapters, the
            // mirror of findById's ?.let reads.
            bindString(3, dbSpace.space_description?.let { dbSpaceAdapter.descriptionadapter.encode(it) })
            bindString(4, dbSpace.space_owners?.let { dbSpaceAdapter.ownersadapter.encode(it) })
            bindString(5, dbSpace.space_editors?.let { dbSpaceAdapter.editorsadapter.encode(it) })
            bindString(6, dbSpace.space_moderators?.let { dbSpaceAdapter.moderatorsadapter.encode(it) })
            bindString(7, dbSpace.space_picture)
            bindString(8, dbSpace.space_stats?.let { dbSpaceAdapter.statsadapter.encode(it) })
            bindString(9, dbSpace.space_tags?.let { dbSpaceAdapter.tagsadapter.encode(it) })
            // The membership field is written to space_my_membership; the property and column
            // names differ.
            bindString(10, dbSpaceAdapter.my_membershipadapter.encode(dbSpace.membership))
            bindBoolean(11, dbSpace.space_is_public)
            bindBoolean(12, dbSpace.space_is_locked)
            bindBoolean(13, dbSpace.space_is_archived)
            bindBoolean(14, dbSpace.space_is_featured)
            bindBoolean(15, dbSpace.space_is_hidden)
            bindBoolean(16, dbSpace.space_is_trending)
            bindBoolean(17, dbSpace.space_is_verified)
            // Converts the pair back, so a row read by findById and written here keeps both flags
            // in place. For example, the pair (true, false) is stored as isNotified true,
            // isSubscribed false.
            bindString(18, dbSpaceAdapter.my_subscriptionsadapter.encode(dbSpace.pair.toSubscriptions()))
            bindString(19, dbSpaceAdapter.visibilityadapter.encode(dbSpace.space_visibility))
            bindBoolean(20, dbSpace.space_is_deleted)
            bindString(21, dbSpaceAdapter.rendering_typeadapter.encode(dbSpace.space_rendering_type))
            bindString(22, dbSpace.space_created_at)
            bindString(23, dbSpace.space_updated_at)
            // space_id is bound last, at index 24, because it fills the WHERE placeholder that
            // follows the 24 SET placeholders.
            bindString(24, dbSpace.space_id)
        }
        // Listeners are keyed by table, so a live findById for any space re-runs, not only the one
        // for this id.
        notifyQueries(-1_267_059_611) { emit -> emit("dbSpace") }
    }

    /**
     * Writes the space's row afresh from what a space block gives. The row keeps no kind, picture
     * type nor permissions, so [learningType], [thumbnail], [canContribute], [canManage] and
     * [canSubscribe] are not stored.
     */
    @Suppress("UNUSED_PARAMETER")
    fun upsert(
        learningType: LearningType,
        id: String,
        slug: LocalizedString,
        site: ProfileDto,
        title: LocalizedString,
        description: LocalizedString?,
        thumbnailId: String?,
        thumbnail: ImageType?,
        members: List<Any?>,
        myMembership: ProviderUriMapper,
        canContribute: Boolean?,
        canManage: Boolean?,
        canSubscribe: Boolean?,
        pair: DomainPair,
        visibility: ImageDto,
        renderingType: DomainGroupType,
    ) {
        // INSERT OR REPLACE deletes a row that clashes on a unique key and inserts a new one.
        // Columns not listed here (owners, editors, stats, tags, flags, dates) then take their
        // defaults instead of keeping their old values.
        driver.execute(null, """
            |INSERT OR REPLACE INTO dbSpace (space_id, space_slug, space_site, space_title, space_description,
            |  space_moderators, space_picture, space_my_membership, space_my_subscriptions, space_visibility,
            |  space_rendering_type)
            |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
            """.trimMargin(), 11) {
            bindString(0, id)
            // Localized strings go through LocalizedMapper.toStorage first, because the adapters
            // take LocalizedText.
            bindString(1, dbSpaceAdapter.slugadapter.encode(LocalizedMapper.toStorage(slug)))
            bindString(2, dbSpaceAdapter.siteadapter.encode(site))
            bindString(3, dbSpaceAdapter.titleadapter.encode(LocalizedMapper.toStorage(title)))
            bindString(4, description?.let { dbSpaceAdapter.descriptionadapter.encode(LocalizedMapper.toStorage(it)) })
            // Members fill space_moderators, which PostDto reads back as members. The list is
            // never null here, so an empty one is still encoded.
            bindString(5, dbSpaceAdapter.moderatorsadapter.encode(members))
            bindString(6, thumbnailId)
            bindString(7, dbSpaceAdapter.my_membershipadapter.encode(myMembership))
            // Uses the same (notified, subscribed) to SpaceSubscriptions conversion as update.
            bindString(8, dbSpaceAdapter.my_subscriptionsadapter.encode(pair.toSubscriptions()))
            bindString(9, dbSpaceAdapter.visibilityadapter.encode(visibility))
            bindString(10, dbSpaceAdapter.rendering_typeadapter.encode(renderingType))
        }
        notifyQueries(612_045_398) { emit -> emit("dbSpace") }
    }

    /** The pair is (notified, subscribed). */
    private fun DomainPair.toSubscriptions() = SpaceSubscriptions(isSubscribed = second, isNotified = first)

    private inner class FindByIdQuery<out T : Any>(
        private val space_id: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        // Selects every column in table order, which findById's mapper reads by position.
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(null, """SELECT * FROM dbSpace WHERE space_id = ?""", mapper, 1) {
                bindString(0, space_id)
            }

        // Because it listens on dbSpace, any write through update or upsert re-runs this query.
        override fun addListener(listener: Query.Listener) {
            driver.addListener("dbSpace", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("dbSpace", listener = listener)
        }

        override fun toString(): String = "Publication.sq:findById"
    }
}
