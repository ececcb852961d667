/*
 * Builds the SQLDelight 1 database that the comment, community-position and notification-center
 * query objects share. Each is created once here, over the same driver. The comment and community
 * adapters are kept as properties, and TransacterImpl supplies transactions over the driver.
 * Schema creates six tables by running its statements in list order and reports version 1. Its
 * migrate step does nothing.
 */
package app.database.queries

import app.comment.CommentActions
import app.comment.DbComment
import app.community.Community
import app.notification.NotificationCenterQueries
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

/**
 * The SQLDelight 1 database of comments, communities and the notification center. adapters and
 * communityAdapters convert the dbComment and dbCommunity columns.
 */
class AppDatabase(
    driver: SqlDriver,
    internal val adapters: DbComment.Adapter,
    internal val communityAdapters: Community.Adapter,
) : TransacterImpl(driver) {
    /**
     * Built without the database or the driver, unlike the other query objects here.
     */
    internal val commentSelectQueries: CommentSelectQueries = CommentSelectQueries()

    /**
     * Gets this database and the driver. It is exposed only as CommentActions, so callers see just
     * that interface.
     */
    val commentQueries: CommentActions = CommentQueries(this, driver)

    internal val communityWritablePositionQueries: CommunityWritablePositionQueries =
        CommunityWritablePositionQueries(this, driver)

    /**
     * Private and built on the driver alone; it is reached only through getDao.
     */
    private val dao: NotificationCenterQueries = NotificationCenterQueries(driver)

    fun getDao(): NotificationCenterQueries = dao

    /**
     * Version 1 is the first schema, so there is nothing to migrate yet. dbComment and dbCommunity
     * list their columns in the order the queries bind and read them.
     */
    object Schema : SqlDriver.Schema {
        /**
         * Raising this number without adding steps to migrate would leave the tables of existing
         * databases as they are, while new databases get whatever the statements create.
         */
        override val version: Int
            get() = 1

        override fun create(driver: SqlDriver) {
            // Runs each statement with no identifier and zero bound parameters. No statement uses
            // IF NOT EXISTS, so calling create on a database that already has these tables fails
            // at the first statement.
            STATEMENTS.forEach { statement -> driver.execute(null, statement, 0) }
        }

        override fun migrate(driver: SqlDriver, oldVersion: Int, newVersion: Int) = Unit

        /**
         * trimMargin removes everything up to and including each line's bar, leaving plain SQL.
         * dbComment's key is the comment id plus the type and id of the entity it belongs to, so
         * the same id can appear more than once. For example, comment c1 under post p1 and comment
         * c1 under post p2 are two rows. The notification tables are likewise keyed per
         * organization and owner, and dbOwnerNotificationData keeps one row for each organization
         * and owner pair.
         */
        private val STATEMENTS: List<String> = listOf(
            """
            |CREATE TABLE dbComment (
            |  comment_id TEXT NOT NULL,
            |  comment_commentable_entity_type TEXT NOT NULL,
            |  comment_commentable_entity_id TEXT NOT NULL,
            |  comment_author_id TEXT NOT NULL,
            |  comment_is_marked_as_relevant INTEGER NOT NULL,
            |  comment_likes_count INTEGER NOT NULL,
            |  comment_has_user_liked INTEGER NOT NULL,
            |  comment_created_at INTEGER NOT NULL,
            |  comment_mentions TEXT,
            |  comment_attachments TEXT,
            |  comment_link TEXT,
            |  comment_body TEXT,
            |  comment_is_flagged INTEGER NOT NULL,
            |  comment_is_edited INTEGER NOT NULL,
            |  comment_status TEXT,
            |  comment_internal_flag_to_delete INTEGER NOT NULL,
            |  comment_permission_info INTEGER,
            |  comment_author_name TEXT,
            |  comment_tags TEXT,
            |  comment_images TEXT,
            |  comment_is_pinned INTEGER NOT NULL,
            |  comment_title TEXT,
            |  comment_is_blocked INTEGER,
            |  comment_reactions TEXT,
            |  comment_reaction_counts TEXT,
            |  PRIMARY KEY (comment_id, comment_commentable_entity_type, comment_commentable_entity_id)
            |)
            """.trimMargin(),
            """
            |CREATE TABLE dbCommunity (
            |  community_id TEXT NOT NULL PRIMARY KEY,
            |  community_is_featured INTEGER,
            |  community_is_hidden INTEGER,
            |  community_is_locked INTEGER,
            |  community_is_pinned INTEGER,
            |  community_logo_path TEXT,
            |  community_photo_path TEXT,
            |  community_instance_id TEXT NOT NULL,
            |  community_admin_ids TEXT,
            |  community_manager_ids TEXT,
            |  community_writer_ids TEXT,
            |  community_kind TEXT,
            |  community_title TEXT NOT NULL,
            |  community_description TEXT,
            |  community_is_disabled INTEGER,
            |  community_privacy TEXT,
            |  community_is_content_sharer_enabled INTEGER,
            |  community_is_content_sharing INTEGER,
            |  community_is_domain_restricted INTEGER,
            |  community_is_external_only INTEGER,
            |  community_must_be_unlatched INTEGER,
            |  community_moderation INTEGER,
            |  community_external_writer_ids TEXT,
            |  community_rendering_type TEXT
            |)
            """.trimMargin(),
            """
            |CREATE TABLE dbCommunityWritablePosition (
            |  communityWritablePosition_community_id TEXT NOT NULL PRIMARY KEY,
            |  communityWritablePosition_position INTEGER NOT NULL
            |)
            """.trimMargin(),
            """
            |CREATE TABLE dbNotificationCenterItem (
            |  notification_id TEXT NOT NULL,
            |  organization_id TEXT NOT NULL,
            |  owner_id TEXT NOT NULL,
            |  PRIMARY KEY (notification_id, organization_id, owner_id)
            |)
            """.trimMargin(),
            """
            |CREATE TABLE dbNotificationCenterUnread (
            |  notification_id TEXT NOT NULL,
            |  organization_id TEXT NOT NULL,
            |  owner_id TEXT NOT NULL,
            |  PRIMARY KEY (notification_id, organization_id, owner_id)
            |)
            """.trimMargin(),
            """
            |CREATE TABLE dbOwnerNotificationData (
            |  organization_id TEXT NOT NULL,
            |  owner_id TEXT NOT NULL,
            |  unread_notifications_count TEXT,
            |  PRIMARY KEY (organization_id, owner_id)
            |)
            """.trimMargin(),
        )
    }
}
