package common

import coil.request.ImageRequest

/**
 * What every picture of a person loads with: a short cross-fade once it arrives.
 */
object ImageDefaults {
    fun applyDefaults(request: ImageRequest.Builder): ImageRequest.Builder = request.crossfade(true)
}
