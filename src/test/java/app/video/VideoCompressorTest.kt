/*
 * Runs VideoCompressor on a file with an mp4 name that holds plain text, and expects a failure
 * result carrying the encoding message. Compression runs on the IO dispatcher. Meanwhile the test
 * thread idles the main looper in steps of 100 ms until the result completes or 20 seconds pass.
 */
package app.video

import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.compression.CompressionSettings
import app.core.DispatcherProvider
import app.media.CompressionResult
import errors.ErrorMessage
import java.io.File
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Compressing a video on the device's codecs as Robolectric gives them. */
@RunWith(RobolectricTestRunner::class)
class VideoCompressorTest {

    @Test
    fun aFileThatIsNoVideoFailsWithItsMessage() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val source = File(app.cacheDir, "notes.mp4").apply { writeText("not a video") }
        val result = CoroutineScope(Dispatchers.IO).async {
            // The progress callback is empty; only the final CompressionResult is checked.
            VideoCompressor(DispatcherProvider(), app).compress(Uri.fromFile(source), CompressionSettings(720, 1_000_000L)) {}
        }
        // Waits at most 20 seconds; if the deferred is still unfinished, getCompleted throws
        // instead of the test hanging.
        val deadline = System.currentTimeMillis() + 20_000
        while (!result.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        // Both sides are built by ErrorMessage.of from the same text, so the comparison rests on
        // the message alone.
        assertEquals(CompressionResult.Failure(ErrorMessage.of("Video encoding failed")), result.getCompleted())
    }
}
