/*
 * Checks how ContentState.publishedText phrases a post's publish time. It uses a fixed clock, a
 * UTC formatter with the pattern yyyy-MM-dd HH:mm, and the US English locale set by the config.
 * The state is built once for both tests, with an image loader and a user-image URL builder that
 * no assertion checks.
 */
package postcontent

import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.core.Clock
import app.core.DayPart
import app.result.UserImageUrlBuilder
import coil.ImageLoader
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import locale.DateTimeFormatProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import poststate.Post

/**
 * A post's date reads as how long ago within its first day, and as the device's date after.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rUS")
class ContentStateTest {

    /**
     * A fixed "now" in epoch milliseconds. Posts are placed relative to it, so the results do not
     * depend on the real time.
     */
    private val now = 1_700_000_000_000L
    private val clock = object : Clock {
        override fun getDayPart(): DayPart = DayPart.values().first()
        override fun now(): Long = now
    }
    private val format = object : DateTimeFormatProvider() {
        // The getter returns a new formatter each time, fixed to UTC, so the expected string holds
        // in any time zone.
        override val format: DateFormat
            get() = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
    }
    private val state = ContentState(
        mutableStateOf(null),
        format,
        ImageLoader(ApplicationProvider.getApplicationContext()),
        clock,
        object : UserImageUrlBuilder {
            override fun build(userId: String?): String? = userId?.let { "https://img.example/$it" }
        },
    )

    private fun postAt(publishedAt: Long) =
        Post("p-1", "u-1", "Ada", publishedAt, null, "Hello", emptyList())

    @Test
    fun recentPostReadsAsTimeAgo() {
        // Five minutes before now falls within the first day, so the result is the relative
        // phrase.
        assertEquals("5 minutes ago", state.publishedText(postAt(now - 5 * 60_000L)))
    }

    @Test
    fun olderPostReadsAsItsDate() {
        // Two days before now, 2 × 86,400,000 ms, falls after the first day, so the result is the
        // formatted UTC date.
        assertEquals("2023-11-12 22:13", state.publishedText(postAt(now - 2 * 86_400_000L)))
    }
}
