/*
 * Persists a Target as JSON text with the default Json configuration. Decode parses the stored
 * string back and throws on unreadable input.
 */
package ixriza

import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.json.Json
import storage.common.Target

val targetAdapter = object : ColumnAdapter<Target, String> {
    override fun encode(value: Target): String {
        return Json.encodeToString(Target.serializer(), value)
    }

    override fun decode(databaseValue: String): Target {
        return requireNotNull(Json.decodeFromString(Target.serializer(), databaseValue))
    }

}
