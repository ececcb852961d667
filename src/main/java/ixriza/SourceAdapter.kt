/*
 * Stores a list of Source as one JSON array string in a text column. An empty list round-trips as
 * "[]", and decode throws when the text cannot be parsed.
 */
package ixriza

import domain.Source
import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

val sourceAdapter = object : ColumnAdapter<List<Source>, String> {
    override fun encode(value: List<Source>): String {
        return Json.encodeToString(ListSerializer(Source.serializer()), value)
    }

    override fun decode(databaseValue: String): List<Source> {
        return requireNotNull(Json.decodeFromString(ListSerializer(Source.serializer()), databaseValue).toList())
    }
}
