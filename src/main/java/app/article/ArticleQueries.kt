/*
 * Reads, writes and clears rows of the dbArticle table through a SqlDriver, turning typed fields
 * into string columns and back with the adapters in DbArticle.DbArticleAdapter. The generic
 * selectById wraps a SelectByIdQuery whose cursor lambda decodes columns 0 to 10, and the
 * DbArticle overload only supplies a constructor as the mapper. insertOrReplace and deleteAll run
 * their statement first and then call notifyQueries for "dbArticle". That reaches the listeners
 * SelectByIdQuery registers on the driver under the same table name, so observed queries run again
 * after each write.
 */
package app.article

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import storage.common.ContainerDto
import storage.common.DbReactions
import storage.common.LearningImage
import storage.common.LearningType
import storage.common.ProfileDto
import datetime.DueDate

public class ArticleQueries(
  driver: SqlDriver,
  private val dbArticleAdapter: DbArticle.DbArticleAdapter,
) : TransacterImpl(driver) {
    /**
     * Columns are read by position, so the order of SELECT * must match the INSERT column list.
     * Columns 0, 1 and 9 use !!, so a NULL there throws. Nullable string columns skip their
     * adapter and yield null.
     */
    public fun <T : Any> selectById(articleId: String, mapper: (
      article_id: String,
      article_type: LearningType,
      article_title: String?,
      article_excerpt: String?,
      article_image: LearningImage?,
      article_published_at: DueDate?,
      article_author_id: String?,
      article_site: ProfileDto?,
      article_reactions: DbReactions?,
      article_parent: ContainerDto,
      article_impression_count: Long?,
    ) -> T): Query<T> = SelectByIdQuery(articleId) { cursor ->
        mapper(
      cursor.getString(0)!!,
      dbArticleAdapter.article_typeAdapter.decode(cursor.getString(1)!!),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4)?.let { dbArticleAdapter.article_imageAdapter.decode(it) },
      cursor.getString(5)?.let { dbArticleAdapter.article_published_atAdapter.decode(it) },
      cursor.getString(6),
      cursor.getString(7)?.let { dbArticleAdapter.article_siteAdapter.decode(it) },
      cursor.getString(8)?.let { dbArticleAdapter.article_reactionsAdapter.decode(it) },
      dbArticleAdapter.article_parentAdapter.decode(cursor.getString(9)!!),
      cursor.getLong(10)
    )
    }

    /**
     * Convenience overload that passes the mapper arguments straight into the DbArticle
     * constructor, in the same order.
     */
    public fun selectById(articleId: String): Query<DbArticle> = selectById(articleId) { article_id, article_type, article_title, article_excerpt, article_image, article_published_at, article_author_id, article_site, article_reactions, article_parent, article_impression_count ->
      DbArticle(
        article_id,
        article_type,
        article_title,
        article_excerpt,
        article_image,
        article_published_at,
        article_author_id,
        article_site,
        article_reactions,
        article_parent,
        article_impression_count
      )
    }

    /**
     * On a uniqueness conflict SQLite deletes the old row and inserts this one, so writing the
     * same key twice overwrites it instead of failing.
     */
    public fun insertOrReplace(dbArticle: DbArticle) {
        driver.execute(674354764, """INSERT OR REPLACE INTO dbArticle (article_id, article_type, article_title, article_excerpt, article_image, article_published_at, article_author_id, article_site, article_reactions, article_parent, article_impression_count) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)""", 11) {
            // Bind indexes 0 to 10 follow the 11 placeholders in column order. Type and parent are
            // always encoded, while other adapters run only on non-null values, and null binds SQL
            // NULL.
            bindString(0, dbArticle.article_id)
            bindString(1, dbArticleAdapter.article_typeAdapter.encode(dbArticle.article_type))
            bindString(2, dbArticle.article_title)
            bindString(3, dbArticle.article_excerpt)
            bindString(4, dbArticle.article_image?.let { dbArticleAdapter.article_imageAdapter.encode(it) })
            bindString(5, dbArticle.article_published_at?.let { dbArticleAdapter.article_published_atAdapter.encode(it) })
            bindString(6, dbArticle.article_author_id)
            bindString(7, dbArticle.article_site?.let { dbArticleAdapter.article_siteAdapter.encode(it) })
            bindString(8, dbArticle.article_reactions?.let { dbArticleAdapter.article_reactionsAdapter.encode(it) })
            bindString(9, dbArticleAdapter.article_parentAdapter.encode(dbArticle.article_parent))
            bindLong(10, dbArticle.article_impression_count)
        }
        // Runs after the statement so that listeners requerying the table see the new row.
        notifyQueries(674354764) { emit ->
            emit("dbArticle")
        }
    }

    /**
     * Clears every row and notifies the same table name, so observed selectById queries re-emit
     * with no result.
     */
    public fun deleteAll() {
        driver.execute(1155879702, """DELETE FROM dbArticle""", 0)
        notifyQueries(1155879702) { emit ->
            emit("dbArticle")
        }
    }

    /**
     * Inner class so it can use the outer driver. The id captured here is bound again on every
     * execution.
     */
    private inner class SelectByIdQuery<out T : Any>(
      public val articleId: String,
      mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        /**
         * Registration is per table name, so a write of any article fires this listener, not only
         * writes of this id.
         */
        override fun addListener(listener: Query.Listener) {
            driver.addListener("dbArticle", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("dbArticle", listener = listener)
        }

        /**
         * Declares one parameter, and the caller's mapper receives the cursor from the driver.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-1947971634, """
        |SELECT *
        |FROM dbArticle
        |WHERE dbArticle.article_id = ?
        """.trimMargin(), mapper, 1) {
            bindString(0, articleId)
        }

        /**
         * Label naming the query, returned by toString.
         */
        override fun toString(): String = "Article.sq:selectById"
    }
}
