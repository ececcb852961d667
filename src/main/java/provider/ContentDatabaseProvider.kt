/*
 * Serves a content provider from one SQLite database. Each call maps its URI to a table and, when
 * the path carries an id, adds that id to the selection before it queries, inserts, updates or
 * deletes. An insert whose key already exists becomes an update on the table's key columns. Every
 * write passes its URI to the base class's addPendingUris, and inserts also pass the contract's
 * content URI. Sync is off for every URI.
 */
package provider

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import app.core.DatabaseContentProvider
import contract.ContentContract

/**
 * The app's content database (contract's authority): content pages (`content/{id}`) with their
 * comments (`content/{id}/comments`), their widgets (`content_widget`), the items of their list
 * widgets (`content_widget_widget_item`), the customers and instances the widget batches store
 * (`customer`, `instance`) and the organisation's streams (`stream_configuration[/{id}]`). An insert of a row whose key is kept updates the
 * columns it gives and leaves the others.
 */
class ContentDatabaseProvider : DatabaseContentProvider() {

    /**
     * The database is at version 1. onCreate runs only when the file is new, and onUpgrade does
     * nothing, so editing these statements leaves an existing database unchanged.
     */
    override fun createOpenHelper(context: Context): SQLiteOpenHelper = object : SQLiteOpenHelper(context, "content.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE content (content_id TEXT PRIMARY KEY, content_is_liked INTEGER, content_likes_count INTEGER, content_comments_count INTEGER, content_has_relevant_comment INTEGER)")
            // A comment row's content_id ties it to its page. On insert it is taken from the URI.
            db.execSQL("CREATE TABLE comment (comment_id TEXT PRIMARY KEY, content_id TEXT, comment_text TEXT, comment_created_at TEXT, comment_marked_as_relevant INTEGER, comment_comment_document__position INTEGER)")
            // Widgets are keyed by page id and widget id together. The WIDGET_COLUMNS names have
            // no declared type, so SQLite keeps each value with the type it arrives in.
            db.execSQL("CREATE TABLE content_widget (content_widget_content_id TEXT, content_widget_id TEXT, content_widget_type TEXT, content_widget_title TEXT, content_widget_position INTEGER, content_widget_item_mandatory_read_is_confirmed INTEGER, content_widget_item_mandatory_read_confirmed_at TEXT, content_widget_item_iframe_data TEXT, content_widget_item_play_data TEXT, content_widget_item_video_localized_data TEXT, ${WIDGET_COLUMNS.joinToString()}, PRIMARY KEY (content_widget_content_id, content_widget_id))")
            // A list item is keyed by its page, its widget and its own id, so the same item may
            // appear under several widgets.
            db.execSQL("CREATE TABLE content_widget_widget_item (content_widget_widget_item__content_widget_content_id TEXT, content_widget_widget_item__content_widget_id TEXT, content_widget_widget_item__position INTEGER, content_widget_widget_item__widget_item_id TEXT, PRIMARY KEY (content_widget_widget_item__content_widget_content_id, content_widget_widget_item__content_widget_id, content_widget_widget_item__widget_item_id))")
            db.execSQL("CREATE TABLE customer (customer_id TEXT PRIMARY KEY, customer_name TEXT)")
            db.execSQL("CREATE TABLE instance (instance_id TEXT PRIMARY KEY, instance_name TEXT)")
            db.execSQL("CREATE TABLE stream_configuration (stream_configuration_id TEXT PRIMARY KEY, stream_configuration_title TEXT, stream_configuration_priority INTEGER, stream_configuration_creation_date TEXT, stream_configuration_content__position INTEGER)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
    }

    /** The table of [uri], and the selection its path adds (the page's or stream's id). */
    private fun target(uri: Uri, selection: String?, args: Array<String>?): Triple<String, String?, Array<String>?> {
        // The URI needs at least one path segment, since segments[0] is read unconditionally.
        val segments = uri.pathSegments
        val (table, column) = when {
            // This check must come before the plain content one. content/42/comments maps to the
            // comment table filtered on content_id, while content/42 maps to the content table.
            segments[0] == "content" && segments.size > 2 -> "comment" to "content_id"
            segments[0] == "content" -> "content" to "content_id"
            segments[0] == "stream_configuration" -> "stream_configuration" to "stream_configuration_id"
            else -> segments[0] to null
        }
        if (segments.size < 2 || column == null) return Triple(table, selection, args)
        // The path's id comes first, and the caller's selection is bracketed after it so its ORs
        // stay inside. For example: content_id = ? AND (a = ? OR b = ?), with args [42, a, b].
        val where = listOfNotNull("$column = ?", selection?.let { "($it)" }).joinToString(" AND ")
        return Triple(table, where, arrayOf(segments[1]) + args.orEmpty())
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
        val (table, where, whereArgs) = target(uri, selection, args)
        // Registers the cursor for change notifications on the queried URI.
        return openHelper.readableDatabase.query(table, projection, where, whereArgs, null, null, sortOrder).apply {
            setNotificationUri(context!!.contentResolver, uri)
        }
    }

    override fun insertRow(uri: Uri, values: ContentValues, isSyncRequested: Boolean): Uri {
        // Only the table and the path's id are needed here; args is null when the path has no id.
        val (table, _, args) = target(uri, null, null)
        val row = ContentValues(values)
        // For content and comment URIs, the id from the path replaces any content_id in the
        // values. The caller's ContentValues is copied, not changed.
        if ((table == "content" || table == "comment") && args != null) row.put("content_id", args[0])
        val db = openHelper.writableDatabase
        // CONFLICT_IGNORE returns -1 when the key already exists. The row is then updated by its
        // key columns, so columns missing from the values keep their old data. Inserting
        // {comment_id: c1, comment_text: hi} over an existing c1 changes only the text and
        // content_id.
        if (db.insertWithOnConflict(table, null, row, SQLiteDatabase.CONFLICT_IGNORE) == -1L) {
            // getValue throws for a table that KEYS doesn't list.
            val keys = KEYS.getValue(table)
            db.update(table, row, keys.joinToString(" AND ") { "$it = ?" }, keys.map { row.getAsString(it) }.toTypedArray())
        }
        addPendingUris(listOf(uri, ContentContract.CONTENT_URI))
        return uri
    }

    /**
     * Updates and deletes use the same mapping. content/42 touches only page 42, and
     * content/42/comments touches only that page's comments.
     */
    override fun updateRows(uri: Uri, values: ContentValues, selection: String?, args: Array<String>?, isSyncRequested: Boolean): Int {
        val (table, where, whereArgs) = target(uri, selection, args)
        // The URI is passed to addPendingUris before the write, whatever the count of rows
        // changed.
        addPendingUris(listOf(uri))
        return openHelper.writableDatabase.update(table, values, where, whereArgs)
    }

    override fun deleteRows(uri: Uri, selection: String?, args: Array<String>?, isSyncRequested: Boolean): Int {
        val (table, where, whereArgs) = target(uri, selection, args)
        addPendingUris(listOf(uri))
        return openHelper.writableDatabase.delete(table, where, whereArgs)
    }

    override fun isSyncable(uri: Uri) = false

    private companion object {
        /**
         * Each table's key columns, matching its PRIMARY KEY. insertRow uses them to turn a
         * refused insert into an update.
         */
        val KEYS = mapOf(
            "content" to listOf("content_id"),
            "comment" to listOf("comment_id"),
            "content_widget" to listOf("content_widget_content_id", "content_widget_id"),
            "stream_configuration" to listOf("stream_configuration_id"),
            "content_widget_widget_item" to listOf(
                "content_widget_widget_item__content_widget_content_id", "content_widget_widget_item__content_widget_id",
                "content_widget_widget_item__widget_item_id",
            ),
            "customer" to listOf("customer_id"),
            "instance" to listOf("instance_id"),
        )

        /** The other columns of a widget's rows that the widget use cases read (its items, untyped). */
        val WIDGET_COLUMNS = listOf(
            "content_widget_specific_data", "content_widget_item_id", "content_widget_item_position",
            "content_widget_item_content_id", "content_widget_item_content_author_id",
            "content_widget_item_content_author_customer_id", "content_widget_item_content_author_email",
            "content_widget_item_content_author_first_name", "content_widget_item_content_author_full_name",
            "content_widget_item_content_author_picture_url", "content_widget_item_content_author_lang",
            "content_widget_item_content_author_last_name", "content_widget_item_content_can_mark_relevant",
            "content_widget_item_content_comments_count", "content_widget_item_content_custom_content_type_details",
            "content_widget_item_content_excerpt", "content_widget_item_content_has_comment_widget",
            "content_widget_item_content_instance_id", "content_widget_item_content_instance_customer_id",
            "content_widget_item_content_instance_name", "content_widget_item_content_instance_title",
            "content_widget_item_content_is_liked", "content_widget_item_content_is_shareable",
            "content_widget_item_content_likes_count", "content_widget_item_content_link",
            "content_widget_item_content_media_thumbnail", "content_widget_item_content_publication_date",
            "content_widget_item_content_tag_uuids", "content_widget_item_content_template",
            "content_widget_item_content_thumbnail", "content_widget_item_content_title",
            "content_widget_item_content_type", "content_widget_item_content_url",
            "content_widget_item_content_writer_id", "content_widget_item_content_writer_customer_id",
            "content_widget_item_content_writer_email", "content_widget_item_content_writer_first_name",
            "content_widget_item_content_writer_full_name", "content_widget_item_content_writer_picture_url",
            "content_widget_item_content_writer_lang", "content_widget_item_content_writer_last_name",
            "content_widget_item_user_customer_id", "content_widget_item_user_email",
            "content_widget_item_user_first_name", "content_widget_item_user_full_name",
            "content_widget_item_user_picture_url", "content_widget_item_user_lang",
            "content_widget_item_user_last_name", "content_widget_item_video_id", "content_widget_item_iframe_id",
            "content_widget_item_play_id", "content_widget_item_document_id",
            "content_widget_item__document_creation_date", "content_widget_item_document_description",
            "post_document_doc_path", "content_widget_item_document_instance_id",
            "content_widget_item_document_files", "content_widget_item_document_name",
            "content_widget_item_document_properties", "content_widget_item_document_provider",
            "content_widget_item_document_sync_insert_state", "content_widget_item_document_thumbnail",
            "content_widget_item_document_update_date",
        )
    }

    /**
     * The provider notifies no URI itself; this always returns false.
     */
    override fun shouldNotifyUri(uri: Uri) = false

    override fun getType(uri: Uri): String? = null
}
