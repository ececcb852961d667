package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

/**
 * A message a pixel-perfect page posts through its JavaScript bridge:
 * `{"type": "error" | "imageGallery" | "redirectArticle", "data": {...}}`.
 */
public sealed interface PixelPerfectJsData {

    public companion object {
        private val moshi: Moshi = Moshi.Builder().build()

        /** The message in [json], or null when its type is not one the app knows. */
        @JvmStatic
        public fun fromJson(json: String): PixelPerfectJsData? {
            val message = moshi.adapter(Map::class.java).fromJson(json) ?: return null
            val data = message["data"]
            return when (message["type"]) {
                "error" -> PixelPerfectJsDataErrorJsonAdapter(moshi).fromJsonValue(data)
                "imageGallery" -> PixelPerfectJsDataImageGalleryJsonAdapter(moshi).fromJsonValue(data)
                "redirectArticle" -> PixelPerfectJsDataRedirect_RedirectArticleJsonAdapter(moshi).fromJsonValue(data)
                else -> null
            }
        }
    }
}

/** The page could not show what it was asked for; [view] names the part that failed. */
@JsonClass(generateAdapter = true)
public data class PixelPerfectJsDataError(val type: ErrorType?, val view: String?) : PixelPerfectJsData

/** One image of a gallery, by its address. */
@JsonClass(generateAdapter = true)
public data class PixelPerfectJsDataImage(val image: String)

/** The page opens its images, starting at [activeImageIndex]. */
@JsonClass(generateAdapter = true)
public data class PixelPerfectJsDataImageGallery(
    val images: List<PixelPerfectJsDataImage>,
    val activeImageIndex: Int,
) : PixelPerfectJsData

/** The page asks the app to open other content. */
public sealed class PixelPerfectJsDataRedirect : PixelPerfectJsData {
    /** An article, by its address and id. */
    @JsonClass(generateAdapter = true)
    public data class RedirectArticle(val url: String, val id: String) : PixelPerfectJsDataRedirect()
}
