package media

import android.util.Rational

/**
 * Turns a video's aspect ratio into the one a picture-in-picture window takes.
 */
object AspectRatioCalculator {
    // Android refuses picture-in-picture ratios outside 1:2.39 to 2.39:1.
    private val widest = Rational(239, 100)
    private val tallest = Rational(100, 239)

    // A video without a size yet gets a 16:9 window.
    private val default = Rational(16, 9)

    fun toRational(aspectRatio: AspectRatio): Rational {
        if (aspectRatio.width <= 0 || aspectRatio.height <= 0) return default
        val ratio = Rational(aspectRatio.width, aspectRatio.height)
        return when {
            ratio > widest -> widest
            ratio < tallest -> tallest
            else -> ratio
        }
    }
}
