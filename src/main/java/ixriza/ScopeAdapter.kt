/*
 * Stores a LearningType as JSON text using kotlinx.serialization. Decode turns the stored string
 * back into the value and throws on malformed input.
 */
package ixriza

import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.json.Json
import storage.common.LearningType

val scopeAdapter = object : ColumnAdapter<LearningType, String> {
    override fun encode(value: LearningType): String {
        return Json.encodeToString(LearningType.serializer(), value)
    }

    override fun decode(databaseValue: String): LearningType {
        return requireNotNull(Json.decodeFromString(LearningType.serializer(), databaseValue))
    }
}
