/*
 * Lists the profile menu's single entry, reporting the user, as a ListBottomSheetFragment item.
 */
package profiledetails

import app.resources.ViewIds
import com.calvinor.android.R
import com.calvinor.android.app.ListBottomSheetFragment

/**
 * The actions of a person's profile menu.
 */
object UserProfileMenuItems {

    /**
     * Builds a new list on each call.
     */
    fun all(): List<ListBottomSheetFragment.Item> = listOf(
        ListBottomSheetFragment.Item.create(ViewIds.reportUser, R.drawable.ic_report, R.string.profile_report_user, null),
    )
}
