package ixriza

import j9.b_2
import kotlinx.serialization.json.Json
import storage.common.LearningType

val scopeAdapter = object : b_2<LearningType, String> {
    override fun a(value: LearningType): String {
        return Json.encodeToString(LearningType.serializer(), value)
    }

    // Text that is not valid JSON for LearningType throws a serialization exception here.
    override fun b(databaseValue: String): LearningType {
        return requireNotNull(Json.decodeFromString(LearningType.serializer(), databaseValue))
    }
}
