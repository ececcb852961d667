/*
 * Stores a Bundle in a text column as JSON using the default Json instance. Decode parses the text
 * back and throws on malformed input.
 */
package ixriza

import domain.Bundle
import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.json.Json

val bundleAdapter = object : ColumnAdapter<Bundle, String> {
    override fun encode(value: Bundle): String {
       return Json.encodeToString(Bundle.serializer(), value)
    }

    override fun decode(databaseValue: String): Bundle {
        return requireNotNull(Json.decodeFromString(Bundle.serializer(), databaseValue))
    }
}
