/*
 * Stored app directory entry kinds, each mapped by Moshi to its own constant name.
 */
package com.calvinor.android.features.app.directory.data.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class DbAppDirectoryEntryType {
    @Json(name = "UNKNOWN")
    UNKNOWN,
    @Json(name = "LINK")
    LINK,
    @Json(name = "MICRO_APP")
    MICRO_APP
}
