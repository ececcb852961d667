package sharing

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Content shared into the app reaches the post editor whole through an intent extra, its absent
 * parts staying absent.
 */
@RunWith(RobolectricTestRunner::class)
class SharedDataTest {

    @Test
    fun survivesAnIntent() {
        val shared = SharedData("image/*", "Holiday", null, listOf("content://media/1", "content://media/2"))
        val intent = Intent().putExtra("shared", shared)
        val parcel = android.os.Parcel.obtain()
        intent.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val copy = Intent.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        copy.setExtrasClassLoader(SharedData::class.java.classLoader)

        val received = copy.getParcelableExtra<SharedData>("shared")!!
        assertEquals(shared, received)
        assertNull(received.text)
    }
}
