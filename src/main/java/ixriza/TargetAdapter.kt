package ixriza

import j9.b_2
import kotlinx.serialization.json.Json
import storage.common.Target

/**
 * Target persisted as a JSON string and read back with the same serializer.
 */
val targetAdapter = object : b_2<Target, String> {
    override fun a(value: Target): String {
        return Json.encodeToString(Target.serializer(), value)
    }

    override fun b(databaseValue: String): Target {
        return requireNotNull(Json.decodeFromString(Target.serializer(), databaseValue))
    }

}
