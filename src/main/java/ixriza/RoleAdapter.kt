/*
 * Persists DbReactions as JSON text through the default Json configuration. Decode parses the
 * column back and throws if the text is unreadable.
 */
package ixriza

import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.json.Json
import storage.common.DbReactions

val roleAdapter = object : ColumnAdapter<DbReactions, String> {
    override fun encode(value: DbReactions): String {
        return Json.encodeToString(DbReactions.serializer(), value)
    }

    override fun decode(databaseValue: String): DbReactions {
        return requireNotNull(Json.decodeFromString(DbReactions.serializer(), databaseValue))
    }
}
