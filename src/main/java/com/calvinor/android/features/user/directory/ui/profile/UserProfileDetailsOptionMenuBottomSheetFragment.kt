/*
 * Bottom sheet listing the profile menu actions, built on ListBottomSheetFragment. newInstance
 * stores in the arguments whether the user can be reported. onViewCreated reads that flag, filters
 * the items, and installs a click handler that forwards a report selection to listener and closes
 * the sheet.
 */
package com.calvinor.android.features.user.directory.ui.profile

import android.os.Bundle
import android.view.View
import com.calvinor.android.app.ListBottomSheetFragment
import app.resources.ViewIds
import profiledetails.UserProfileMenuItems
import analytics.ScreenName

class UserProfileDetailsOptionMenuBottomSheetFragment : ListBottomSheetFragment() {

    /**
     * Set by the host; when it is null, selecting report only closes the sheet.
     */
    var listener: OptionCallback? = null
    private val screenTracker = ScreenName("user_details_menu")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if the fragment was created without arguments, so instances
        // should come from newInstance.
        val canBeReported = requireArguments().getBoolean(ARG_CAN_BE_REPORTED)
        with(this.getItemAdapter()) {
            setOnItemClickListener(object : ListBottomSheetFragment.ItemAdapter.OnItemClickListener {
                override fun onItemClick(view: View, item: ListBottomSheetFragment.Item?) {
                    if (item?.id == ViewIds.reportUser) {
                        listener?.onActionSelected()
                        close()
                    } else {
                        // Any item other than report is not handled and throws this exception.
                        throw IllegalStateException("Item with label=${item?.getLabel(requireContext())} not managed")
                    }
                }
            })

            // The report action is only offered when the user can be reported
            val availableActions = UserProfileMenuItems.all().filterNot {
                // When canBeReported is true, this predicate is false for every item, so the list
                // from all() is kept unchanged.
                it.id == ViewIds.reportUser && !canBeReported
            }
            setItems(availableActions)
        }
    }

    companion object {
        private const val ARG_CAN_BE_REPORTED = "arg:canBeReported"

        fun newInstance(canBeReported: Boolean) = UserProfileDetailsOptionMenuBottomSheetFragment().apply {
            arguments = Bundle().apply {
                putBoolean(ARG_CAN_BE_REPORTED, canBeReported)
            }
        }
    }

    interface OptionCallback {
        fun onActionSelected()
    }
}
