/*
 * Reads and writes dbFeedBlock, the positioned list of block ids that makes up each space's feed
 * for one content type. updateFeedType, deleteAll and insert change the table and then notify
 * every query listening on dbFeedBlock, so live counts and block lists re-run. Rewriting a feed
 * takes updateFeedType, then one insert per block. selectBlocks joins each block to its dbPost row
 * and, where present, its dbUser author.
 */
package app.space.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.content.Content
import app.db.post.DbPost
import app.db.user.UserAdapter
import app.domain.ContentType
import app.mapping.toPostBlock

/**
 * The blocks of each space's feeds (dbFeedBlock). Read back, a block is the post it names, with
 * its author where dbUser has them.
 */
class FeedBlockQueries(
    driver: SqlDriver,
    private val dbPostAdapter: DbPost.Adapter,
    private val dbUserAdapter: UserAdapter.Adapter,
) : TransacterImpl(driver) {
    /**
     * Counts every block of the feed, whatever its block_type and whether its post is stored, so
     * it can exceed what selectBlocks returns. count(*) always yields one row, hence the !!.
     */
    fun countBlocks(space_id: String, content_type: ContentType): Query<Long> =
        CountBlocksQuery(space_id, content_type) { cursor -> cursor.getLong(0)!! }

    /** The post blocks of the space's feed of [content_type], in their positions' order. */
    fun selectBlocks(space_id: String, content_type: ContentType): Query<Content> =
        SelectBlocksQuery(space_id, content_type) { cursor ->
            DbPost(
                cursor.getString(0)!!,
                dbPostAdapter.post_kindAdapter.decode(cursor.getString(1)!!),
                cursor.getString(2)?.let { dbPostAdapter.post_tagsAdapter.decode(it) },
                cursor.getString(3)?.let { dbPostAdapter.post_articleAdapter.decode(it) },
                cursor.getString(4),
                cursor.getString(5),
                cursor.getString(6)!!,
                dbPostAdapter.post_parentAdapter.decode(cursor.getString(7)!!),
                cursor.getString(8)?.let { dbPostAdapter.post_siteAdapter.decode(it) },
            ).toPostBlock(
                cursor.getString(9)?.let { id ->
                    UserAdapter(id, dbUserAdapter.user_profileAdapter.decode(cursor.getString(10)!!), cursor.getString(11), cursor.getString(12))
                },
            )
        }

    /** Empties the space's feed of [content_type], which is then written again. */
    fun updateFeedType(space_id: String, content_type: ContentType) {
        // A null identifier has the driver prepare the statement afresh each time. The final 2 is
        // the number of bound parameters and must match the question marks.
        driver.execute(null, """
            |DELETE FROM dbFeedBlock
            |WHERE space_id = ? AND content_type = ?
            """.trimMargin(), 2) {
            bindString(0, space_id)
            // Enums are stored by their constant name, so renaming a ContentType constant leaves
            // its existing rows unmatched by these queries.
            bindString(1, content_type.name)
        }
        // Tells every query listening on dbFeedBlock that the table changed, so both live query
        // kinds below re-run.
        notifyQueries(-1_372_664_981) { emit -> emit("dbFeedBlock") }
    }

    fun deleteAll() {
        // Clears the feeds of all spaces and content types in one statement.
        driver.execute(null, """DELETE FROM dbFeedBlock""", 0)
        notifyQueries(1_564_912_270) { emit -> emit("dbFeedBlock") }
    }

    fun insert(dbFeedBlock: DbFeedBlock) {
        // A new row that clashes with an existing one on a unique key replaces it rather than
        // failing.
        driver.execute(null, """
            |INSERT OR REPLACE INTO dbFeedBlock (space_id, content_type, block_position, block_type, block_id)
            |VALUES (?, ?, ?, ?, ?)
            """.trimMargin(), 5) {
            bindString(0, dbFeedBlock.space_id)
            bindString(1, dbFeedBlock.content_type.name)
            // selectBlocks orders by this position, so blocks sharing a position come back in no
            // fixed order among themselves.
            bindLong(2, dbFeedBlock.block_position)
            bindString(3, dbFeedBlock.block_type.name)
            bindString(4, dbFeedBlock.block_id)
        }
        notifyQueries(-687_251_020) { emit -> emit("dbFeedBlock") }
    }

    /**
     * Keeps its arguments so the same statement can run again on each change notification, each
     * time reading the current table.
     */
    private inner class CountBlocksQuery<out T : Any>(
        private val space_id: String,
        private val content_type: ContentType,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(null, """
                |SELECT count(*) FROM dbFeedBlock
                |WHERE space_id = ? AND content_type = ?
                """.trimMargin(), mapper, 2) {
                bindString(0, space_id)
                bindString(1, content_type.name)
            }

        override fun addListener(listener: Query.Listener) {
            driver.addListener("dbFeedBlock", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("dbFeedBlock", listener = listener)
        }

        override fun toString(): String = "FeedBlock.sq:countBlocks"
    }

    private inner class SelectBlocksQuery<out T : Any>(
        private val space_id: String,
        private val content_type: ContentType,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        /**
         * Columns come back dbPost's first (indexes 0 to 8), then dbUser's (9 to 12), the indexes
         * selectBlocks' mapper reads; a column change in either table shifts them. The inner join
         * drops blocks whose post is missing. The left join keeps posts with no stored author, and
         * their user columns are null.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(null, """
                |SELECT dbPost.*, dbUser.*
                |FROM dbFeedBlock
                |JOIN dbPost ON dbPost.post_id = dbFeedBlock.block_id
                |LEFT JOIN dbUser ON dbUser.user_id = dbPost.post_author_id
                |WHERE dbFeedBlock.space_id = ? AND dbFeedBlock.content_type = ? AND dbFeedBlock.block_type = ?
                |ORDER BY dbFeedBlock.block_position
                """.trimMargin(), mapper, 3) {
                bindString(0, space_id)
                bindString(1, content_type.name)
                // Only POST blocks are returned, since the mapper builds posts; blocks of other
                // types stay in the table and in countBlocks.
                bindString(2, storage.common.LearningType.POST.name)
            }

        /**
         * Listens on all three joined tables, so an edit to a post or its author re-runs the feed
         * even when dbFeedBlock is unchanged.
         */
        override fun addListener(listener: Query.Listener) {
            driver.addListener("dbFeedBlock", "dbPost", "dbUser", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("dbFeedBlock", "dbPost", "dbUser", listener = listener)
        }

        override fun toString(): String = "FeedBlock.sq:selectBlocks"
    }
}
