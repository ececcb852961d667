package locator

import android.content.Context
import androidx.fragment.app.Fragment
import com.calvinor.android.features.app.directory.AppDirectoryMainFragment
import com.calvinor.android.features.community.ui.feed.FeedFragment
import com.calvinor.android.features.community.ui.list.CommunityListFragment
import com.calvinor.android.features.community.ui.list.CommunityListModeExtra
import com.calvinor.android.features.explore.ExploreFragment
import com.calvinor.android.features.notification.ui.center.NotificationListFragment
import com.calvinor.android.features.video.screen.gallery.VideoGalleryFragment
import feed.FeedModule
import homescreen.AreaPlaceholderFragment
import ui.assignmentlist.AssignmentListFragment

/**
 * Makes the page of each area that a home tab can open: the home feed, and for an area the page
 * the app has for it. Areas not in the app yet get a placeholder that names them.
 */
class ServiceLocator private constructor(private val context: Context) {

    fun createFragment(module: FeedModule): Fragment = when (module) {
        is FeedModule.Feed -> FeedFragment()
        is FeedModule.Directory -> AppDirectoryMainFragment.newInstance(null)
        is FeedModule.Video -> VideoGalleryFragment.newInstance(null)
        is FeedModule.Area -> when (module.area) {
            COMMUNITIES -> CommunityListFragment.newInstance(CommunityListModeExtra.Browse)
            NOTIFICATIONS -> NotificationListFragment.newInstance()
            LEARNING -> AssignmentListFragment.newInstance()
            EXPLORE -> ExploreFragment.newInstance(module.page.url)
            else -> AreaPlaceholderFragment.newInstance(module.page.title)
        }
    }

    companion object {
        private const val COMMUNITIES = "communities"

        /** The area of the organisation's explore page. */
        private const val EXPLORE = "explore"

        /** The area of learning, whose page is the owner's assignments. */
        private const val LEARNING = "learning"

        /** The area of the notification list. */
        private const val NOTIFICATIONS = "notifications"

        @Volatile
        private var instance: ServiceLocator? = null

        fun getInstance(context: Context): ServiceLocator =
            instance ?: synchronized(this) {
                instance ?: ServiceLocator(context.applicationContext).also { instance = it }
            }
    }
}
