package ixriza

import domain.DomainPostKind
import j9.b_2
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Single DomainPostKind stored as JSON text, encoded with its generated serializer.
 */
val valueAdapter = object : b_2<DomainPostKind, String> {
    override fun a(value: DomainPostKind): String {
        return Json.encodeToString(DomainPostKind.serializer(), value)
    }

    override fun b(databaseValue: String): DomainPostKind {
        return requireNotNull(Json.decodeFromString(DomainPostKind.serializer(), databaseValue))
    }
}

/**
 * The whole list becomes one JSON array, and element order is preserved.
 */
val valueListAdapter = object : b_2<List<DomainPostKind>, String> {
    override fun a(value: List<DomainPostKind>): String {
        return Json.encodeToString(ListSerializer(DomainPostKind.serializer()), value)
    }

    // An empty list round-trips as an empty JSON array, while malformed text throws instead.
    override fun b(databaseValue: String): List<DomainPostKind> {
        return requireNotNull(Json.decodeFromString(ListSerializer(DomainPostKind.serializer()), databaseValue).toList())
    }
}
