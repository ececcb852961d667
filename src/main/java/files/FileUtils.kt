package files

import android.content.Context
import app.core.Clock
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import locale.DateTimeFormatProvider

/**
 * Files the camera writes a post's pictures and videos to: new, empty files in the app's cache,
 * named by the time they were taken, shared with the camera app through the app's FileProvider.
 */
object FileUtils {

    /** The authority of the app's FileProvider (declared in the manifest). */
    const val AUTHORITY = "com.calvinor.android.fileprovider"

    private const val CAMERA_DIRECTORY = "camera"

    @JvmStatic
    fun createImageFile(context: Context, dateTimeFormatProvider: DateTimeFormatProvider, clock: Clock): File =
        createFile(context, "IMG_", ".jpg", dateTimeFormatProvider, clock)

    @JvmStatic
    fun createVideoFile(context: Context, dateTimeFormatProvider: DateTimeFormatProvider, clock: Clock): File =
        createFile(context, "VID_", ".mp4", dateTimeFormatProvider, clock)

    /**
     * The name holds the time in the device's time zone, for example IMG_20240503_143000.jpg; a
     * second file in the same second gets a number after it.
     */
    private fun createFile(
        context: Context,
        prefix: String,
        suffix: String,
        dateTimeFormatProvider: DateTimeFormatProvider,
        clock: Clock,
    ): File {
        val directory = File(context.cacheDir, CAMERA_DIRECTORY).apply { mkdirs() }
        val format = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).apply {
            timeZone = dateTimeFormatProvider.format.timeZone
        }
        val name = prefix + format.format(Date(clock.now()))
        var file = File(directory, name + suffix)
        var count = 1
        while (!file.createNewFile()) {
            file = File(directory, "${name}_${count++}$suffix")
        }
        return file
    }
}
