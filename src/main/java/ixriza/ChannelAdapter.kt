/*
 * Stores a DomainGroupType in a text column as a JSON string using kotlinx.serialization. Decode
 * rebuilds it and throws if the stored text cannot be parsed.
 */
package ixriza

import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.json.Json
import storage.common.DomainGroupType

val channelAdapter = object : ColumnAdapter<DomainGroupType, String> {
    override fun encode(value: DomainGroupType): String {
        return Json.encodeToString(DomainGroupType.serializer(), value)
    }

    override fun decode(databaseValue: String): DomainGroupType {
        return requireNotNull(Json.decodeFromString(DomainGroupType.serializer(), databaseValue))
    }

}
