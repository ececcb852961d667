package ixriza

import domain.Bundle
import j9.b_2
import kotlinx.serialization.json.Json

/**
 * Bundle is stored as JSON text, and decoding expects that same serialized form.
 */
val bundleAdapter = object : b_2<Bundle, String> {
    override fun a(value: Bundle): String {
       return Json.encodeToString(Bundle.serializer(), value)
    }

    override fun b(databaseValue: String): Bundle {
        return requireNotNull(Json.decodeFromString(Bundle.serializer(), databaseValue))
    }
}
