/*
 * Maps raw error code strings from JSON to enum values and back, through toRaw and fromRaw.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
public enum class ErrorType(private val matcher: String) {

    @Json(name = "unavailable")
    UNAVAILABLE("unavailable");

    public fun toRaw(): String = matcher

    public companion object {
        /**
         * Null input gives null. A non-null value that matches no entry makes first throw
         * NoSuchElementException.
         */
        @JvmStatic
        public fun fromRaw(raw: String?): ErrorType? = raw?.let { value -> values().first { it.matcher == value } }
    }
}
