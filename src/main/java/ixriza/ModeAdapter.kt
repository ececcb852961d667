/*
 * Stores a DbArticlePreview as JSON text using the default Json configuration. Decode rebuilds the
 * preview and throws when the column text cannot be parsed.
 */
package ixriza

import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.json.Json
import storage.common.DbArticlePreview

val modeAdapter = object : ColumnAdapter<DbArticlePreview, String> {
    override fun encode(value: DbArticlePreview): String {
        return Json.encodeToString(DbArticlePreview.serializer(), value)
    }

    override fun decode(databaseValue: String): DbArticlePreview {
        return requireNotNull(Json.decodeFromString(DbArticlePreview.serializer(), databaseValue))
    }
}
