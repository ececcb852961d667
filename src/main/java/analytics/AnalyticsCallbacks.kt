package analytics

import android.app.Activity

/**
 * What a screen tells analytics of itself: that it is shown. Every tracker hears it.
 */
interface AnalyticsCallbacks {
    fun onActivityScreen(activity: Activity, screen: Screen, trackingSenderId: String)
}
