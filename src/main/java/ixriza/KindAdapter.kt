package ixriza

import j9.b_2
import kotlinx.serialization.json.Json
import storage.common.Kind

/**
 * Converts Kind to and from its JSON text for a single column.
 */
val kindAdapter = object : b_2<Kind, String> {
    override fun a(value: Kind): String {
        return Json.encodeToString(Kind.serializer(), value)
    }

    // Decoding throws when the stored text does not match Kind's current serialized form.
    override fun b(databaseValue: String): Kind {
        return requireNotNull(Json.decodeFromString(Kind.serializer(), databaseValue))
    }
}
