package activityresult

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * Starts another app's screen for a result from a fragment, and says so when no app can open it.
 */
object ActivityResultHelper {
    fun startForResult(fragment: Fragment, intent: Intent, requestCode: Int, onNoActivity: () -> Unit) {
        try {
            @Suppress("DEPRECATION")
            fragment.startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            onNoActivity()
        }
    }
}
