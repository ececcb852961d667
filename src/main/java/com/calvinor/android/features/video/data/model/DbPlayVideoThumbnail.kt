package com.calvinor.android.features.video.data.model

import com.squareup.moshi.JsonClass

/** A video's thumbnail: its address and, when known, its size in pixels. */
@JsonClass(generateAdapter = true)
data class DbPlayVideoThumbnail(val url: String, val width: Int?, val height: Int?)
