/*
 * Stores a Profile in a text column as JSON with the default Json instance. Decode rebuilds the
 * Profile and throws on malformed text.
 */
package ixriza

import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.json.Json
import profile.Profile

val profileAdapter = object : ColumnAdapter<Profile, String> {
    override fun encode(value: Profile): String {
        return Json.encodeToString(Profile.serializer(), value)
    }

    override fun decode(databaseValue: String): Profile {
        return requireNotNull(Json.decodeFromString(Profile.serializer(), databaseValue))
    }
}
