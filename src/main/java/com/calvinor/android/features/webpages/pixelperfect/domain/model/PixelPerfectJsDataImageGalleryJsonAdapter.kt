/*
 * Moshi adapter for PixelPerfectJsDataImageGallery, a JSON object with a required list of images
 * and a required activeImageIndex. Each image element is read by whichever adapter moshi resolves
 * for PixelPerfectJsDataImage.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class PixelPerfectJsDataImageGalleryJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PixelPerfectJsDataImageGallery>() {
  private val options: JsonReader.Options = JsonReader.Options.of("images", "activeImageIndex")

  private val listOfPixelPerfectJsDataImageAdapter:
      JsonAdapter<List<PixelPerfectJsDataImage>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      PixelPerfectJsDataImage::class.java), emptySet(), "images")

  /**
   * Uses the primitive int type, so the field maps to a non-null Int.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
      "activeImageIndex")

  override fun fromJson(reader: JsonReader): PixelPerfectJsDataImageGallery {
    var images: List<PixelPerfectJsDataImage>? = null
    var activeImageIndex: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key present with a null value fails here with unexpectedNull. A key that never appears
      // is caught after the loop by missingProperty. In this loop a repeated key overwrites the
      // earlier value.
      when (reader.selectName(options)) {
        0 -> images = listOfPixelPerfectJsDataImageAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("images", "images", reader)
        1 -> activeImageIndex = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("activeImageIndex", "activeImageIndex", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // activeImageIndex is never compared with the list size. {"images":[],"activeImageIndex":3} is
    // accepted and yields an empty list with index 3.
    return PixelPerfectJsDataImageGallery(
        images = images ?: throw Util.missingProperty("images", "images", reader),
        activeImageIndex = activeImageIndex ?: throw Util.missingProperty("activeImageIndex",
            "activeImageIndex", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value: PixelPerfectJsDataImageGallery?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("images")
    listOfPixelPerfectJsDataImageAdapter.toJson(writer, value.images)
    writer.name("activeImageIndex")
    intAdapter.toJson(writer, value.activeImageIndex)
    writer.endObject()
  }

  override fun toString(): String = buildString {
    append("GeneratedJsonAdapter(").append("PixelPerfectJsDataImageGallery").append(')')
  }
}
