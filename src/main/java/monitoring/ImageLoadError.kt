package monitoring

/** A picture at [url], shown for a [source], that could not be loaded, with why. */
data class ImageLoadError(val url: String, val source: String?, val message: String?)

fun imageLoadError(url: String, source: String?, message: String?) = ImageLoadError(url, source, message)
