package app.database

import com.calvinor.android.database.model.DbPermissionInfo
import com.squareup.sqldelight.ColumnAdapter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * Column adapters for the SQLDelight 1 AppDatabase.
 */
object ColumnAdapters {
    /**
     * Stores a value as JSON text with the given serializer.
     */
    fun <T : Any> json(serializer: KSerializer<T>): ColumnAdapter<T, String> =
        object : ColumnAdapter<T, String> {
            override fun encode(value: T): String = Json.encodeToString(serializer, value)

            override fun decode(databaseValue: String): T = Json.decodeFromString(serializer, databaseValue)
        }

    /**
     * Stores an enum by constant name; a name this version doesn't know reads back as [unknown].
     */
    inline fun <reified T : Enum<T>> enumWithUnknown(unknown: T): ColumnAdapter<T, String> =
        object : ColumnAdapter<T, String> {
            override fun encode(value: T): String = value.name

            override fun decode(databaseValue: String): T =
                enumValues<T>().firstOrNull { it.name == databaseValue } ?: unknown
        }

    /**
     * A date as its milliseconds since the epoch.
     */
    val permissionInfo: ColumnAdapter<DbPermissionInfo, Long> = object : ColumnAdapter<DbPermissionInfo, Long> {
        override fun encode(value: DbPermissionInfo): Long = value.epochMillis

        override fun decode(databaseValue: Long): DbPermissionInfo = DbPermissionInfo(databaseValue)
    }

    /**
     * A list of strings as one JSON array; an empty list is stored as [] and reads back empty.
     */
    val stringList: ColumnAdapter<List<String>, String> = json(ListSerializer(String.serializer()))
}
