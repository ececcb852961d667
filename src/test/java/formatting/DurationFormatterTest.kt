package formatting

import org.junit.Assert.assertEquals
import org.junit.Test

/** A video's length reads as a clock does. */
class DurationFormatterTest {

    @Test
    fun durationReadsAsAClock() {
        val formatter = DurationFormatter()
        assertEquals("0:07", formatter.format(7))
        assertEquals("2:05", formatter.format(125))
        assertEquals("1:02:03", formatter.format(3723))
    }
}
