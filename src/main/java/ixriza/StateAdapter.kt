/*
 * Persists a LinkDto as JSON text through the default Json instance. Decode parses the column
 * value back and throws on malformed input.
 */
package ixriza

import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.json.Json
import storage.common.LinkDto

val stateAdapter = object : ColumnAdapter<LinkDto, String> {
    override fun encode(value: LinkDto): String {
        return Json.encodeToString(LinkDto.serializer(), value)
    }

    override fun decode(databaseValue: String): LinkDto {
        return requireNotNull(Json.decodeFromString(LinkDto.serializer(), databaseValue))
    }
}
