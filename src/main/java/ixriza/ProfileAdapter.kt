package ixriza

import j9.b_2
import kotlinx.serialization.json.Json
import profile.Profile

/**
 * Stores a Profile as JSON text with the default Json configuration.
 */
val profileAdapter = object : b_2<Profile, String> {
    override fun a(value: Profile): String {
        return Json.encodeToString(Profile.serializer(), value)
    }

    override fun b(databaseValue: String): Profile {
        return requireNotNull(Json.decodeFromString(Profile.serializer(), databaseValue))
    }
}
