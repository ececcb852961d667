/*
 * Writes the dbComment table through a SqlDriver. Each method runs one fixed SQL statement and
 * binds its arguments by 1-based position. It then notifies the selectAll, selectById and
 * selectByEntity query lists held by database.commentSelectQueries, so their observers re-run.
 * Booleans are stored as 1L or 0L, and the entity type and structured fields are encoded through
 * database.adapters before binding. Removing an entity's comments takes two calls in order:
 * deleteComment flags the rows with comment_internal_flag_to_delete, and reportComment then
 * deletes only the flagged rows.
 */
package app.database.queries

import app.comment.CommentActions
import app.comment.DbComment
import com.calvinor.android.database.model.DbStatus
import com.calvinor.android.features.comment.model.DbCommentableEntityType
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

/**
 * database supplies the column adapters and the select query lists to notify. The same driver runs
 * every statement and is handed to TransacterImpl, so transactions opened through this object wrap
 * these statements.
 */
internal class CommentQueries(
    private val database: AppDatabase,
    private val driver: SqlDriver,
) : TransacterImpl(driver), CommentActions {
    override fun clear() {
        // Deletes every row, with no WHERE clause and no bound parameters, hence the parameter
        // count of 0. The leading number is the statement identifier the driver receives, and
        // notifyQueries below reuses it.
        driver.execute(
            -2_013_428_670,
            """
            |DELETE
            |FROM dbComment
            """.trimMargin(),
            0,
        )
        // The notification fires even when the table was already empty, so observers re-query
        // regardless of how many rows went away.
        notifyQueries(-2_013_428_670) {
            database.commentSelectQueries.selectAllQueries +
                database.commentSelectQueries.selectByIdQueries +
                database.commentSelectQueries.selectByEntityQueries
        }
    }

    override fun editComment(
        relevancy: Boolean,
        commentId: String,
        commentableEntityType: DbCommentableEntityType,
        commentableEntityId: String,
    ) {
        // Only a row matching all three of id, entity type and entity id is changed. If none
        // matches, nothing is written, but observers are still notified below.
        driver.execute(
            851_404_025,
            """
            |UPDATE dbComment
            |SET comment_is_marked_as_relevant = ?
            |WHERE dbComment.comment_id = ?
            |AND dbComment.comment_commentable_entity_type = ?
            |AND dbComment.comment_commentable_entity_id = ?
            """.trimMargin(),
            4,
        ) {
            bindLong(1, if (relevancy) 1L else 0L)
            bindString(2, commentId)
            // The entity type must be encoded by the same adapter used by setCallback, or the
            // WHERE comparison matches no row.
            bindString(3, database.adapters.commentableEntityType.encode(commentableEntityType))
            bindString(4, commentableEntityId)
        }
        notifyQueries(851_404_025) {
            database.commentSelectQueries.selectAllQueries +
                database.commentSelectQueries.selectByIdQueries +
                database.commentSelectQueries.selectByEntityQueries
        }
    }

    override fun replyToComment(
        hasLiked: Boolean,
        commentLikes: Long,
        commentId: String,
        commentableEntityType: DbCommentableEntityType,
        commentableEntityId: String,
    ) {
        // Sets the liked flag and the likes count together in one statement. commentLikes is
        // stored as given, not incremented, so the caller passes the new total: hasLiked true with
        // 5 binds 1L and 5.
        driver.execute(
            -51_974_860,
            """
            |UPDATE dbComment
            |SET comment_has_user_liked = ?,
            |    comment_likes_count = ?
            |WHERE dbComment.comment_id = ?
            |AND dbComment.comment_commentable_entity_type = ?
            |AND dbComment.comment_commentable_entity_id = ?
            """.trimMargin(),
            5,
        ) {
            bindLong(1, if (hasLiked) 1L else 0L)
            bindLong(2, commentLikes)
            bindString(3, commentId)
            bindString(4, database.adapters.commentableEntityType.encode(commentableEntityType))
            bindString(5, commentableEntityId)
        }
        notifyQueries(-51_974_860) {
            database.commentSelectQueries.selectAllQueries +
                database.commentSelectQueries.selectByIdQueries +
                database.commentSelectQueries.selectByEntityQueries
        }
    }

    override fun deleteComment(
        commentableEntityType: DbCommentableEntityType,
        commentableEntityId: String,
    ) {
        // Flags every comment of the given entity for deletion without removing any row. Those
        // rows stay visible to the select queries until reportComment deletes them.
        driver.execute(
            478_916_671,
            """
            |UPDATE dbComment
            |SET comment_internal_flag_to_delete = 1
            |WHERE dbComment.comment_commentable_entity_type = ?
            |AND dbComment.comment_commentable_entity_id = ?
            """.trimMargin(),
            2,
        ) {
            bindString(1, database.adapters.commentableEntityType.encode(commentableEntityType))
            bindString(2, commentableEntityId)
        }
        notifyQueries(478_916_671) {
            database.commentSelectQueries.selectAllQueries +
                database.commentSelectQueries.selectByIdQueries +
                database.commentSelectQueries.selectByEntityQueries
        }
    }

    override fun setCallback(dbComment: DbComment) {
        // With no column list, the 25 values fill the table's columns in their declared order, so
        // the bind indexes below must follow that order exactly. A row that conflicts on a unique
        // constraint is replaced rather than causing an error.
        driver.execute(
            1_823_328_228,
            """
            |INSERT OR REPLACE INTO dbComment
            |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
            """.trimMargin(),
            25,
        ) {
            bindString(1, dbComment.id)
            bindString(2, database.adapters.commentableEntityType.encode(dbComment.commentableEntityType))
            bindString(3, dbComment.commentableEntityId)
            bindString(4, dbComment.authorId)
            bindLong(5, if (dbComment.isRelevant) 1L else 0L)
            bindLong(6, dbComment.likesCount)
            bindLong(7, if (dbComment.hasUserLiked) 1L else 0L)
            bindLong(8, dbComment.createdAt)
            // Each nullable structured field is encoded by its adapter only when present; a null
            // field binds SQL NULL instead.
            bindString(9, dbComment.mentions?.let { database.adapters.mentions.encode(it) })
            bindString(10, dbComment.attachments?.let { database.adapters.attachments.encode(it) })
            bindString(11, dbComment.link?.let { database.adapters.link.encode(it) })
            bindString(12, dbComment.body)
            bindLong(13, if (dbComment.isFlagged) 1L else 0L)
            bindLong(14, if (dbComment.isEdited) 1L else 0L)
            bindString(15, dbComment.status?.let { database.adapters.status.encode(it) })
            bindLong(16, if (dbComment.isDeleted) 1L else 0L)
            bindLong(17, dbComment.permissionInfo?.let { database.adapters.permissionInfo.encode(it) })
            bindString(18, dbComment.authorName)
            bindString(19, dbComment.tags?.let { database.adapters.tags.encode(it) })
            bindString(20, dbComment.images?.let { database.adapters.images.encode(it) })
            bindLong(21, if (dbComment.isPinned) 1L else 0L)
            bindString(22, dbComment.title?.let { database.adapters.title.encode(it) })
            // isBlocked is a nullable Boolean, so it has three stored states: null binds NULL,
            // true binds 1L and false binds 0L.
            bindLong(23, dbComment.isBlocked?.let { if (it) 1L else 0L })
            bindString(24, dbComment.reactions?.let { database.adapters.reactions.encode(it) })
            bindString(25, dbComment.reactionCounts?.let { database.adapters.reactionCounts.encode(it) })
        }
        notifyQueries(1_823_328_228) {
            database.commentSelectQueries.selectAllQueries +
                database.commentSelectQueries.selectByIdQueries +
                database.commentSelectQueries.selectByEntityQueries
        }
    }

    override fun reportComment(
        commentableEntityType: DbCommentableEntityType,
        commentableEntityId: String,
    ) {
        // Deletes only rows of this entity whose delete flag is 1. It removes nothing unless
        // deleteComment ran earlier for the same type and id.
        driver.execute(
            -888_974_169,
            """
            |DELETE
            |FROM dbComment
            |WHERE dbComment.comment_internal_flag_to_delete = 1
            |AND dbComment.comment_commentable_entity_type = ?
            |AND dbComment.comment_commentable_entity_id = ?
            """.trimMargin(),
            2,
        ) {
            bindString(1, database.adapters.commentableEntityType.encode(commentableEntityType))
            bindString(2, commentableEntityId)
        }
        notifyQueries(-888_974_169) {
            database.commentSelectQueries.selectAllQueries +
                database.commentSelectQueries.selectByIdQueries +
                database.commentSelectQueries.selectByEntityQueries
        }
    }

    override fun updateCommentStatus(
        status: DbStatus?,
        commentId: String,
        commentableEntityType: DbCommentableEntityType,
        commentableEntityId: String,
    ) {
        driver.execute(
            1_802_050_127,
            """
            |UPDATE dbComment
            |SET comment_status = ?
            |WHERE dbComment.comment_id = ?
            |AND dbComment.comment_commentable_entity_type = ?
            |AND dbComment.comment_commentable_entity_id = ?
            """.trimMargin(),
            4,
        ) {
            // A null status binds SQL NULL and so clears the stored status. Otherwise the status
            // adapter's encoded text is stored.
            bindString(1, status?.let { database.adapters.status.encode(it) })
            bindString(2, commentId)
            bindString(3, database.adapters.commentableEntityType.encode(commentableEntityType))
            bindString(4, commentableEntityId)
        }
        notifyQueries(1_802_050_127) {
            database.commentSelectQueries.selectAllQueries +
                database.commentSelectQueries.selectByIdQueries +
                database.commentSelectQueries.selectByEntityQueries
        }
    }
}
