/*
 * Reads and writes DbPlayVideoThumbnail as a JSON object with the keys url, width and height.
 * fromJson matches each name against the options table, whose positions 0, 1 and 2 select the
 * field, and fills locals that are then passed to the constructor. toJson writes all three keys in
 * a fixed order. url must be present and non-null, while width and height may be missing or null.
 */
package com.calvinor.android.features.video.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class DbPlayVideoThumbnailJsonAdapter(moshi: Moshi) : JsonAdapter<DbPlayVideoThumbnail>() {

    /**
     * The index order here must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url", "width", "height")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "width")

    override fun fromJson(reader: JsonReader): DbPlayVideoThumbnail {
        var url: String? = null
        var width: Int? = null
        var height: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit "url": null fails here with unexpectedNull; a url that is missing
                // fails later with missingProperty.
                0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                1 -> width = nullableIntAdapter.fromJson(reader)
                2 -> height = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped along with their values, so {"url":"a","size":3}
                    // still parses, with null width and height.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DbPlayVideoThumbnail(
            url = url ?: throw Util.missingProperty("url", "url", reader),
            width = width,
            height = height,
        )
    }

    override fun toJson(writer: JsonWriter, value: DbPlayVideoThumbnail?) {
        // Nullable input is rejected here; callers that need null support must go through
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("width")
        // A null width or height is handed to the nullable adapter rather than dropped here.
        nullableIntAdapter.toJson(writer, value.width)
        writer.name("height")
        nullableIntAdapter.toJson(writer, value.height)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(42) {
            append("GeneratedJsonAdapter(")
            append("DbPlayVideoThumbnail")
            append(')')
        }
    }
}
