/*
 * Shows a loaded profile from the activity's shared UserProfileDetailsViewModel. Each Loaded state
 * sets the name, refills the information list and rebuilds the report entry in the activity's
 * toolbar; other states are ignored and leave the last render in place. Tapping a row opens its
 * action address with a view intent, and the report entry dispatches ReportUser back to the view
 * model.
 */
package com.calvinor.android.features.user.directory.ui.profile

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.Layouts
import app.resources.ResourceIds
import app.resources.ViewIds
import com.calvinor.android.R
import com.calvinor.android.features.user.directory.ui.profile.widget.ProfileDividerItemDecoration
import com.calvinor.android.features.user.directory.ui.profile.widget.UserProfileViewHolder
import com.calvinor.android.widget.CalviNorToolbar
import livedata.observeChanges
import profile.UserProfileInformation
import profileaction.UserProfileDetailsAction
import profiledetails.UserProfileDetailsViewModel
import profilestate.LearningType

/**
 * The loaded profile: the person's name in the title, their details as a list, and the option to
 * report them in the screen's toolbar.
 */
class UserProfileDetailsFragment : Fragment() {

    /**
     * Scoped to the activity, so this is the same instance the activity and its other fragments
     * get.
     */
    private val viewModel by activityViewModels<UserProfileDetailsViewModel>()

    /**
     * Created with the fragment and kept across view recreation; each new RecyclerView is attached
     * to it in onViewCreated.
     */
    private val adapter = InformationAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(Layouts.userProfileDetails, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(ResourceIds.profileInformation).apply {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(ProfileDividerItemDecoration(requireContext(), withInset = true))
            adapter = this@UserProfileDetailsFragment.adapter
        }
        // Observing with the view's lifecycle stops updates once the view is destroyed.
        viewModel.states().observeChanges(viewLifecycleOwner) { state ->
            if (state is LearningType.Loaded) render(view, state)
        }
    }

    private fun render(view: View, state: LearningType.Loaded) {
        view.findViewById<TextView>(ResourceIds.profileName).text = state.displayName
        adapter.items = state.information
        // The toolbar belongs to the activity, not to this view; without an activity, only the
        // name and the list are updated.
        val toolbar = activity?.findViewById<CalviNorToolbar>(ResourceIds.toolbar) ?: return
        toolbar.title = state.displayName
        // Removing the entry first keeps repeated renders from adding it twice, and drops it when
        // the person can no longer be reported.
        toolbar.menu.removeItem(ViewIds.reportUser)
        if (state.canBeReported) {
            toolbar.menu.add(0, ViewIds.reportUser, 0, R.string.profile_report_user)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
            // The listener is set only when reporting is allowed, and it returns false for any
            // other item.
            toolbar.setOnMenuItemClickListener { item ->
                if (item.itemId == ViewIds.reportUser) {
                    viewModel.dispatch(UserProfileDetailsAction.ReportUser)
                    true
                } else {
                    false
                }
            }
        }
    }

    private fun open(information: UserProfileInformation) {
        // A row without an action does nothing when tapped.
        val action = information.action ?: return
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action)))
        } catch (e: ActivityNotFoundException) {
            // Nothing on the device handles it.
        }
    }

    private inner class InformationAdapter : RecyclerView.Adapter<UserProfileViewHolder>() {

        var items: List<UserProfileInformation> = emptyList()
            set(value) {
                field = value
                // Each new list redraws every row.
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            UserProfileViewHolder.create(parent).apply {
                // Each holder reports a tap with its bound information, which goes to open.
                setOnItemClickListener(object : UserProfileViewHolder.OnItemClickListener {
                    override fun onClick(sender: View, itemModel: UserProfileInformation) = open(itemModel)
                })
            }

        override fun onBindViewHolder(holder: UserProfileViewHolder, position: Int) = holder.bind(items[position])

        override fun getItemCount() = items.size
    }

    companion object {
        fun newInstance() = UserProfileDetailsFragment()
    }
}
