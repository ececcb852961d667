package app.image

import android.graphics.drawable.Drawable
import coil.request.ImageRequest

/**
 * Shows icon while the image loads, and keeps it when there is no image or it fails to load.
 */
fun ImageRequest.Builder.withFallbackIcon(icon: Drawable): ImageRequest.Builder =
    placeholder(icon).error(icon).fallback(icon)
