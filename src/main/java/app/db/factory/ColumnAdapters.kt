package app.db.factory

import app.cash.sqldelight.ColumnAdapter
import datetime.DueDate
import java.time.Instant
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * Stores a value as JSON text with the given serializer, as the ixriza adapters do.
 */
public fun <T : Any> jsonAdapter(serializer: KSerializer<T>): ColumnAdapter<T, String> =
  object : ColumnAdapter<T, String> {
    override fun encode(value: T): String = Json.encodeToString(serializer, value)

    override fun decode(databaseValue: String): T = Json.decodeFromString(serializer, databaseValue)
  }

/**
 * Stores an enum by constant name. A name this version doesn't know, such as one written by a
 * newer version, reads back as [unknown] instead of failing the whole row.
 */
public inline fun <reified T : Enum<T>> enumAdapter(unknown: T): ColumnAdapter<T, String> =
  object : ColumnAdapter<T, String> {
    override fun encode(value: T): String = value.name

    override fun decode(databaseValue: String): T =
      enumValues<T>().firstOrNull { it.name == databaseValue } ?: unknown
  }

/**
 * Dates are stored as ISO-8601 UTC text, for example 2024-05-01T09:30:00Z, so they sort as text.
 */
public val dueDateAdapter: ColumnAdapter<DueDate, String> = object : ColumnAdapter<DueDate, String> {
  override fun encode(value: DueDate): String = Instant.ofEpochMilli(value.epochMillis).toString()

  override fun decode(databaseValue: String): DueDate =
    DueDate(Instant.parse(databaseValue).toEpochMilli())
}

/**
 * A list of strings as one JSON array; an empty list is stored as [] and reads back empty.
 */
public val stringListAdapter: ColumnAdapter<List<String>, String> =
  jsonAdapter(ListSerializer(String.serializer()))

/**
 * For the untyped lists of a space (owners, tags, sub-spaces...): each element is stored as its
 * text in one JSON array, so it reads back as a String, and a null element stays null.
 */
public val textListAdapter: ColumnAdapter<List<Any?>, String> = object : ColumnAdapter<List<Any?>, String> {
  private val serializer = ListSerializer(String.serializer().nullable)

  override fun encode(value: List<Any?>): String =
    Json.encodeToString(serializer, value.map { it?.toString() })

  override fun decode(databaseValue: String): List<Any?> =
    Json.decodeFromString(serializer, databaseValue)
}
