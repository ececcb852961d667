/*
 * Moshi adapter that reads and writes PixelPerfectJsDataError as a JSON object with an optional
 * type and view. Either field may be absent or null.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class PixelPerfectJsDataErrorJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PixelPerfectJsDataError>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "view")

  private val nullableErrorTypeAdapter: JsonAdapter<ErrorType?> =
      moshi.adapter(ErrorType::class.java, emptySet(), "type")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "view")

  override fun fromJson(reader: JsonReader): PixelPerfectJsDataError {
    var type: ErrorType? = null
    var view: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of the matching name in options, so 0 is type and 1 is view.
      // -1 means an unknown key, whose name and value are skipped. For
      // {"type":"unavailable","x":1} the result is type UNAVAILABLE and view null.
      when (reader.selectName(options)) {
        0 -> type = nullableErrorTypeAdapter.fromJson(reader)
        1 -> view = nullableStringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PixelPerfectJsDataError(
        type = type,
        view = view,
    )
  }

  override fun toJson(writer: JsonWriter, value: PixelPerfectJsDataError?) {
    // A null top-level value is refused here. nullSafe() wraps the adapter so that nulls can be
    // written.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    nullableErrorTypeAdapter.toJson(writer, value.type)
    writer.name("view")
    nullableStringAdapter.toJson(writer, value.view)
    writer.endObject()
  }

  override fun toString(): String = buildString {
    append("GeneratedJsonAdapter(").append("PixelPerfectJsDataError").append(')')
  }
}
