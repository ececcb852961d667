package ixriza

import j9.b_2
import kotlinx.serialization.json.Json
import storage.common.DbReactions

/**
 * Whole DbReactions value kept as one JSON string in a single column.
 */
val roleAdapter = object : b_2<DbReactions, String> {
    override fun a(value: DbReactions): String {
        return Json.encodeToString(DbReactions.serializer(), value)
    }

    override fun b(databaseValue: String): DbReactions {
        return requireNotNull(Json.decodeFromString(DbReactions.serializer(), databaseValue))
    }
}
