/*
 * Moshi adapter for PixelPerfectJsDataImage, an object with a single required image string. Any
 * other keys are ignored.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PixelPerfectJsDataImageJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PixelPerfectJsDataImage>() {
  private val options: JsonReader.Options = JsonReader.Options.of("image")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "image")

  override fun fromJson(reader: JsonReader): PixelPerfectJsDataImage {
    var image: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is the only option, and -1 covers every other key, which is skipped along with its
      // value. An explicit "image":null fails inside the loop. A missing key fails only after
      // endObject, when the result is built.
      when (reader.selectName(options)) {
        0 -> image = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("image", "image",
            reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PixelPerfectJsDataImage(
        image = image ?: throw Util.missingProperty("image", "image", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value: PixelPerfectJsDataImage?) {
    // The top-level value must be non-null. Callers writing nullable values wrap this adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("image")
    stringAdapter.toJson(writer, value.image)
    writer.endObject()
  }

  override fun toString(): String = buildString {
    append("GeneratedJsonAdapter(").append("PixelPerfectJsDataImage").append(')')
  }
}
