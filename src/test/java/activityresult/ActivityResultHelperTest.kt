/*
 * Checks ActivityResultHelper.startForResult from a fragment inside a Robolectric activity. An
 * intent that an app can handle is started for a result. An intent that nothing resolves runs the
 * given callback instead.
 */
package activityresult

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A picker that some app can open is started; with none, the fragment is told instead.
 */
@RunWith(RobolectricTestRunner::class)
class ActivityResultHelperTest {

    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    /**
     * commitNow attaches the fragment before any test starts an activity from it.
     */
    private val fragment = Fragment().also {
        activity.supportFragmentManager.beginTransaction().add(it, "host").commitNow()
    }

    @Test
    fun pickerIsStartedWhenAnAppCanOpenIt() {
        var noApp = false
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*")

        ActivityResultHelper.startForResult(fragment, intent, 56849) { noApp = true }
        // Runs anything the call posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(noApp)
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(activity).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun noAppIsReported() {
        var noApp = false
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent
        // nothing resolves. startForResult must turn that failure into the callback.
        shadowOf(activity.application).checkActivities(true)

        ActivityResultHelper.startForResult(fragment, Intent("com.calvinor.android.action.NONE"), 7425) { noApp = true }

        assertTrue(noApp)
    }
}
