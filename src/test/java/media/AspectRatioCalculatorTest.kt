/*
 * Checks that AspectRatioCalculator turns a video's width and height into an Android Rational
 * within bounds.
 */
package media

import android.util.Rational
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Picture-in-picture windows take the video's ratio, kept within what Android allows. */
@RunWith(RobolectricTestRunner::class)
class AspectRatioCalculatorTest {

    @Test
    fun ratioIsKeptWithinTheAllowedRange() {
        assertEquals(Rational(16, 9), AspectRatioCalculator.toRational(AspectRatio(1920, 1080)))
        // 3000 by 500 is a ratio of 6, over the bound of 239/100, so the result is that bound. The
        // tall case gets the inverse.
        assertEquals(Rational(239, 100), AspectRatioCalculator.toRational(AspectRatio(3000, 500)))
        assertEquals(Rational(100, 239), AspectRatioCalculator.toRational(AspectRatio(500, 3000)))
        // A zero width and height give 16:9.
        assertEquals(Rational(16, 9), AspectRatioCalculator.toRational(AspectRatio(0, 0)))
    }
}
