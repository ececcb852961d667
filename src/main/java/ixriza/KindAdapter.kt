/*
 * Stores a Kind as JSON text using the default Json instance. Decode turns the stored string back
 * into a Kind and throws on bad input.
 */
package ixriza

import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.json.Json
import storage.common.Kind

val kindAdapter = object : ColumnAdapter<Kind, String> {
    override fun encode(value: Kind): String {
        return Json.encodeToString(Kind.serializer(), value)
    }

    override fun decode(databaseValue: String): Kind {
        return requireNotNull(Json.decodeFromString(Kind.serializer(), databaseValue))
    }
}
