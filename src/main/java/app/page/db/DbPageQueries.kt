/*
 * Writes and reads DbPage rows through a SQLDelight driver, turning structured values into text
 * with the adapters in DbPage.DbPageAdapter. insertPage binds all thirteen columns and then
 * notifies listeners on the dbPage table. selectById returns a Query whose listeners are
 * registered under that same table name, so a subscribed lookup is told to re-run after each
 * insert. The one-argument selectById builds a DbPage through the generic mapper overload, which
 * decodes each cursor column by position.
 */
package app.page.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import datetime.DueDate
import storage.common.ContainerDto
import storage.common.DbReactions
import storage.common.LearningImage
import storage.common.LearningType
import storage.common.ProfileDto

class DbPageQueries(
    driver: SqlDriver,
    private val dbPageAdapter: DbPage.DbPageAdapter,
) : TransacterImpl(driver) {
    /**
     * Bind indices 0 to 12 follow the column list in the statement. A nullable structured value
     * skips its adapter and binds null; for example, a page without an image binds null at index
     * 4.
     */
    fun insertPage(dbPage: DbPage) {
        // With INSERT OR REPLACE, a row that clashes on a unique constraint overwrites the stored
        // row instead of failing.
        driver.execute(1077962136, """
            |INSERT OR REPLACE INTO dbPage (page_id, page_type, page_title, page_excerpt, page_image, page_metadata, page_published_at, page_author_id, page_site, page_reactions, page_parent, page_content_type, page_can_share) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
            """.trimMargin(), 13) {
            bindString(0, dbPage.page_id)
            bindString(1, dbPageAdapter.page_typeAdapter.encode(dbPage.page_type))
            bindString(2, dbPage.page_title)
            bindString(3, dbPage.page_excerpt)
            bindString(4, dbPage.page_image?.let { dbPageAdapter.page_imageAdapter.encode(it) })
            bindString(5, dbPage.page_metadata?.let { dbPageAdapter.page_metadataAdapter.encode(it) })
            bindString(6, dbPage.page_published_at?.let { dbPageAdapter.page_published_atAdapter.encode(it) })
            bindString(7, dbPage.page_author_id)
            bindString(8, dbPage.page_site?.let { dbPageAdapter.page_siteAdapter.encode(it) })
            bindString(9, dbPage.page_reactions?.let { dbPageAdapter.page_reactionsAdapter.encode(it) })
            bindString(10, dbPageAdapter.page_parentAdapter.encode(dbPage.page_parent))
            bindString(11, dbPage.page_content_type)
            bindBoolean(12, dbPage.page_can_share)
        }
        // This runs after the write, so any Query listening on dbPage is told its results may have
        // changed.
        notifyQueries(1077962136) { emit ->
            emit("dbPage")
        }
    }

    fun selectById(pageId: String): Query<DbPage> = selectById(pageId) { page_id_, page_type, page_title, page_excerpt, page_image, page_metadata, page_published_at, page_author_id, page_site, page_reactions, page_parent, page_content_type, page_can_share ->
        DbPage(
            page_id_,
            page_type,
            page_title,
            page_excerpt,
            page_image,
            page_metadata,
            page_published_at,
            page_author_id,
            page_site,
            page_reactions,
            page_parent,
            page_content_type,
            page_can_share,
        )
    }

    /**
     * Columns are read by index, so the indices must match the table's column order. A NULL in
     * column 0, 1 or 10 fails the !! check before the mapper runs.
     */
    fun <T : Any> selectById(pageId: String, mapper: (
        page_id: String,
        page_type: LearningType,
        page_title: String?,
        page_excerpt: String?,
        page_image: LearningImage?,
        page_metadata: List<LearningMetadata>?,
        page_published_at: DueDate?,
        page_author_id: String?,
        page_site: ProfileDto?,
        page_reactions: DbReactions?,
        page_parent: ContainerDto,
        page_content_type: String?,
        page_can_share: Boolean?,
    ) -> T): Query<T> = SelectByIdQuery(pageId) { cursor ->
        mapper(
            cursor.getString(0)!!,
            dbPageAdapter.page_typeAdapter.decode(cursor.getString(1)!!),
            cursor.getString(2),
            cursor.getString(3),
            cursor.getString(4)?.let { dbPageAdapter.page_imageAdapter.decode(it) },
            cursor.getString(5)?.let { dbPageAdapter.page_metadataAdapter.decode(it) },
            cursor.getString(6)?.let { dbPageAdapter.page_published_atAdapter.decode(it) },
            cursor.getString(7),
            cursor.getString(8)?.let { dbPageAdapter.page_siteAdapter.decode(it) },
            cursor.getString(9)?.let { dbPageAdapter.page_reactionsAdapter.decode(it) },
            dbPageAdapter.page_parentAdapter.decode(cursor.getString(10)!!),
            cursor.getString(11),
            cursor.getBoolean(12)
        )
    }

    /**
     * Listeners are keyed only by table name, so every insert into dbPage notifies each lookup,
     * not just the lookup for the inserted id.
     */
    private inner class SelectByIdQuery<out T : Any>(
        public val pageId: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Query.Listener) {
            driver.addListener("dbPage", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("dbPage", listener = listener)
        }

        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-1544364262,
            """
            |SELECT *
            |FROM dbPage
            |WHERE dbPage.page_id = ?
            """.trimMargin(), mapper, 1) {
            // pageId is bound again on every execute, so a re-run after a notification reads the
            // current row.
            bindString(0, pageId)
        }

        override fun toString(): String = "Page.sq:selectById"
    }
}
