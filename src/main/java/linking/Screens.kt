package linking

import android.app.Activity
import android.view.View
import resources.R
import timber.log.Timber

/**
 * Runs [block] and logs what it throws instead of passing it on, for work a screen can do without.
 */
inline fun runSafely(block: () -> Unit) {
    try {
        block()
    } catch (error: Exception) {
        Timber.w(error)
    }
}

/**
 * Shows or hides the screen's progress indicator, the view with the id auth_progress.
 */
fun Activity.setProgressVisible(visible: Boolean) {
    findViewById<View>(R.id.auth_progress)?.visibility = if (visible) View.VISIBLE else View.GONE
}
