/*
 * Looks up one space from dbSpaceView, either by its id or by its slug, and turns the row into a
 * PostDto or any type the caller chooses. selectBySpaceIdentifier passes a PostDto-building lambda
 * to selectBySpaceIdentifierMapped. That method decodes each cursor column through the two
 * adapters and hands the values to the lambda. SelectBySpaceIdentifierQuery builds the SQL, binds
 * the parameters and registers table listeners, so observers of the Query are told when those
 * tables change.
 */
package app.space.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import storage.common.DomainGroupType
import storage.common.ImageDto
import storage.common.ProfileDto
import app.space.model.ProviderUriMapper
import app.space.model.SpaceStats
import app.space.model.SpaceSubscriptions
import text.LocalizedText

class SpaceViewQueries(
    driver: SqlDriver,
    private val dbSpaceAdapter: DomainPost.Adapter,
    private val dbSpaceNavigationAdapter: SpaceNavigationAdapter
) : TransacterImpl(driver) {
    /**
     * The lambda passes its arguments to the PostDto constructor by position, in the order
     * selectBySpaceIdentifierMapped reads the columns, so reordering either side would put values
     * into the wrong fields.
     */
    fun selectBySpaceIdentifier(space_id: String?, space_slug: String?): Query<PostDto> =
        selectBySpaceIdentifierMapped(space_id, space_slug) { space_id,
                space_slug,
                space_site,
                space_title,
                space_description,
                space_owners,
                space_editors,
                space_moderators,
                space_picture,
                space_stats,
                space_tags,
                space_my_membership,
                space_is_public,
                space_is_locked,
                space_is_archived,
                space_is_featured,
                space_is_hidden,
                space_is_trending,
                space_is_verified,
                space_my_subscriptions,
                space_visibility,
                space_is_deleted,
                space_rendering_type,
                space_subspaces,
                space_created_at,
                space_updated_at ->
            PostDto(
                space_id,
                space_slug,
                space_site,
                space_title,
                space_description,
                space_owners,
                space_editors,
                space_moderators,
                space_picture,
                space_stats,
                space_tags,
                space_my_membership,
                space_is_public,
                space_is_locked,
                space_is_archived,
                space_is_featured,
                space_is_hidden,
                space_is_trending,
                space_is_verified,
                space_my_subscriptions,
                space_visibility,
                space_is_deleted,
                space_rendering_type,
                space_subspaces,
                space_created_at,
                space_updated_at
            )
        }

    /**
     * Columns are read by position, 0 to 25, so the column order of SELECT * must match these
     * indices. Columns decoded with !! throw a NullPointerException when the stored value is null.
     * Nullable columns skip their adapter through ?.let and pass null on. The subspaces column is
     * the only one decoded with dbSpaceNavigationAdapter.
     */
    fun <T : Any> selectBySpaceIdentifierMapped(
        space_id: String?,
        space_slug: String?,
        mapper: (
            space_id: String,
            space_slug: LocalizedText,
            space_site: ProfileDto,
            space_title: LocalizedText,
            space_description: LocalizedText?,
            space_owners: List<Any?>?,
            space_editors: List<Any?>?,
            space_moderators: List<Any?>?,
            space_picture: String?,
            space_stats: SpaceStats?,
            space_tags: List<Any?>?,
            space_my_membership: ProviderUriMapper,
            space_is_public: Boolean?,
            space_is_locked: Boolean?,
            space_is_archived: Boolean?,
            space_is_featured: Boolean?,
            space_is_hidden: Boolean?,
            space_is_trending: Boolean?,
            space_is_verified: Boolean?,
            space_my_subscriptions: SpaceSubscriptions,
            space_visibility: ImageDto,
            space_is_deleted: Boolean?,
            space_rendering_type: DomainGroupType,
            space_subspaces: List<Any?>?,
            space_created_at: String?,
            space_updated_at: String?,
        ) -> T
    ): Query<T> = SelectBySpaceIdentifierQuery(space_id, space_slug) { cursor ->
        mapper(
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
            dbSpaceAdapter.my_subscriptionsadapter.decode(cursor.getString(19)!!),
            dbSpaceAdapter.visibilityadapter.decode(cursor.getString(20)!!),
            cursor.getBoolean(21),
            dbSpaceAdapter.rendering_typeadapter.decode(cursor.getString(22)!!),
            cursor.getString(23)?.let { dbSpaceNavigationAdapter.subspacesadapter.decode(it) },
            cursor.getString(24),
            cursor.getString(25)
        )
    }

    /**
     * The class is inner so that execute can reach the outer driver. The mapper given to Query
     * converts a single cursor row into T.
     */
    private inner class SelectBySpaceIdentifierQuery<out T : Any>(space_id: String?, space_slug:
        String?, mapper: (SqlCursor) -> T) : Query<T>(mapper) {
        /**
         * These are kept as properties, so every re-execution after a change notification binds
         * the same values.
         */
        val space_id: String? = space_id

        val space_slug: String? = space_slug

        // Null parameters are compared with IS, others with =.
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(identifier = null,
            sql = """
                |SELECT *
                |FROM dbSpaceView
                |
                |LEFT JOIN dbSpaceIdentifier AS IDENTIFIER
                |ON dbSpaceView.space_id = IDENTIFIER.space_id
                |
                |WHERE (? NOT NULL AND dbSpaceView.space_id ${if (space_id == null) "IS" else "="} ?)
                |OR (? NOT NULL AND dbSpaceView.space_id = IDENTIFIER.space_id AND IDENTIFIER.space_slug ${if (space_slug == null) "IS" else "="} ?)
                |GROUP BY dbSpaceView.space_id
                """.trimMargin(),
            mapper = mapper,
            parameters = 4) {
                // Each ? is bound on its own, so the id fills the first two placeholders and the
                // slug fills the last two. For example, with id "a" and slug null, only the id
                // branch can match, because the slug branch fails on NULL NOT NULL. When both are
                // non-null, a row that matches either branch is returned. GROUP BY collapses the
                // rows that the left join repeats for a space with several identifier rows,
                // leaving one row per space.
                bindString(0, space_id)
                bindString(1, space_id)
                bindString(2, space_slug)
                bindString(3, space_slug)
        }

        override fun addListener(listener: Query.Listener) {
            // The listener is registered on dbSpace, dbSpaceNavigation and dbSpaceIdentifier, so a
            // write to any of them notifies it.
            driver.addListener("dbSpace", "dbSpaceNavigation", "dbSpaceIdentifier", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            // This must name the same three tables as addListener, so the listener is detached
            // from each of them.
            driver.removeListener("dbSpace", "dbSpaceNavigation", "dbSpaceIdentifier", listener = listener)
        }

        override fun toString(): String = "SpaceView.sq:selectBySpaceIdentifier"
    }
}
