package app.core

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A link's query numbers fall back to the default when absent or not a number; its flags fall
 * back to the default when absent, and otherwise read true only for "true".
 */
@RunWith(RobolectricTestRunner::class)
class UriQueriesTest {

    private val uri = Uri.parse("https://app.example/open?page=12&size=big&empty=&pinned=TRUE&muted=yes")

    @Test
    fun numbersFallBackToTheDefault() {
        assertEquals(12, UriQueries.getQueryInt(uri, "page", 1))
        assertEquals(1, UriQueries.getQueryInt(uri, "size", 1))
        assertEquals(1, UriQueries.getQueryInt(uri, "empty", 1))
        assertEquals(1, UriQueries.getQueryInt(uri, "missing", 1))
        assertEquals(7, UriQueries.getQueryInt(null, "page", 7))
    }

    @Test
    fun flagsReadTrueOnlyForTrue() {
        assertTrue(UriQueries.getQueryBoolean(uri, "pinned", false))
        assertFalse(UriQueries.getQueryBoolean(uri, "muted", true))
        assertTrue(UriQueries.getQueryBoolean(uri, null, true))
    }

    @Test
    fun anAbsentFlagFallsBackToTheDefault() {
        assertTrue(UriQueries.getQueryBoolean(uri, "missing", true))
        assertTrue(UriQueries.getQueryBoolean(uri, "empty", true))
        assertFalse(UriQueries.getQueryBoolean(uri, "missing", false))
    }
}
