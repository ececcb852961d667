package utils

import coil.request.ImageRequest

object ImageRequestDefaults {
    /** The settings every thumbnail load shares: a short cross-fade once the image arrives. */
    @JvmStatic
    fun configure(builder: ImageRequest.Builder): ImageRequest.Builder = builder.crossfade(true)
}
