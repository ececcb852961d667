package ixriza

import domain.Source
import j9.b_2
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Sources are written as one JSON array, so an empty list is stored as an empty array.
 */
val sourceAdapter = object : b_2<List<Source>, String> {
    override fun a(value: List<Source>): String {
        return Json.encodeToString(ListSerializer(Source.serializer()), value)
    }

    override fun b(databaseValue: String): List<Source> {
        return requireNotNull(Json.decodeFromString(ListSerializer(Source.serializer()), databaseValue).toList())
    }
}
