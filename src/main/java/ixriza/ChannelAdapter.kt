package ixriza

import j9.b_2
import kotlinx.serialization.json.Json
import storage.common.DomainGroupType

/**
 * DomainGroupType kept as JSON text, so renaming its serialized values would break decoding of
 * existing rows.
 */
val channelAdapter = object : b_2<DomainGroupType, String> {
    override fun a(value: DomainGroupType): String {
        return Json.encodeToString(DomainGroupType.serializer(), value)
    }

    override fun b(databaseValue: String): DomainGroupType {
        return requireNotNull(Json.decodeFromString(DomainGroupType.serializer(), databaseValue))
    }

}
