/*
 * Moshi adapter for PixelPerfectJsDataRedirect.RedirectArticle, a JSON object with required url
 * and id strings. Unknown keys are skipped, and both fields are written back in the order url,
 * then id.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.calvinor.android.features.webpages.pixelperfect.domain.model.PixelPerfectJsDataRedirect.RedirectArticle
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PixelPerfectJsDataRedirect_RedirectArticleJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PixelPerfectJsDataRedirect.RedirectArticle>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url", "id")

  /**
   * One String adapter serves both url and id, since both are plain non-null strings without
   * qualifiers. The "url" argument is passed only as the field name for the lookup.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  override fun fromJson(reader: JsonReader): RedirectArticle {
    var url: String? = null
    var id: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For {"url":"u","id":null} the id branch throws unexpectedNull. For {"url":"u"} the loop
        // ends normally, and missingProperty for id is thrown when the result is built.
        0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        1 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RedirectArticle(
        url = url ?: throw Util.missingProperty("url", "url", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value: RedirectArticle?) {
    // Null is rejected at the top level. Nullable values need nullSafe() around this adapter.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.endObject()
  }

  override fun toString(): String = buildString {
    append("GeneratedJsonAdapter(").append("PixelPerfectJsDataRedirect.RedirectArticle").append(')')
  }
}
