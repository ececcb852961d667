package media

/**
 * The shape of a video's picture, as its width and height in pixels.
 */
data class AspectRatio(
    val width: Int,
    val height: Int,
)
