/*
 * Two column adapters for DomainPostKind, one for a single value and one for a list, both written
 * as JSON text with the default Json instance. Decoding throws on unparsable input. The two JSON
 * shapes differ, so a column must always be read with the adapter that wrote it.
 */
package ixriza

import domain.DomainPostKind
import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

val valueAdapter = object : ColumnAdapter<DomainPostKind, String> {
    override fun encode(value: DomainPostKind): String {
        return Json.encodeToString(DomainPostKind.serializer(), value)
    }

    override fun decode(databaseValue: String): DomainPostKind {
        return requireNotNull(Json.decodeFromString(DomainPostKind.serializer(), databaseValue))
    }
}

/**
 * ListSerializer wraps the element serializer, so an empty list round-trips as "[]".
 */
val valueListAdapter = object : ColumnAdapter<List<DomainPostKind>, String> {
    override fun encode(value: List<DomainPostKind>): String {
        return Json.encodeToString(ListSerializer(DomainPostKind.serializer()), value)
    }

    override fun decode(databaseValue: String): List<DomainPostKind> {
        return requireNotNull(Json.decodeFromString(ListSerializer(DomainPostKind.serializer()), databaseValue).toList())
    }
}
