/*
 * Shows every user of a content page's user widget as a vertical list inside a scroll view.
 * onAttach injects the item loader. onViewCreated reads the content and widget ids from the
 * arguments, loads the users and adds one row per user, and tapping a row opens that user's
 * profile. An I/O or HTTP failure shows a short toast and finishes the host activity.
 */
package com.calvinor.android.features.contentlegacy

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.items.ItemLoadUseCase
import com.calvinor.android.R
import com.calvinor.android.features.contentlegacy.widget.WidgetUserView
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity
import java.io.IOException
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * All the people of a content page's user list; a tap opens the person's profile. A list that
 * can't be loaded closes the screen with a message.
 */
class WidgetUserListFragment : Fragment() {

    /**
     * Set by the injection in onAttach. It must be set before onViewCreated uses it, or reading it
     * throws.
     */
    lateinit var itemLoadUseCase: ItemLoadUseCase

    override fun onAttach(context: Context) {
        (requireActivity().application as core.ExternalLink).component.injectWidgetUserListFragment(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ScrollView(inflater.context).apply {
            addView(LinearLayout(inflater.context).apply {
                // This id is how onViewCreated finds the inner list inside the scroll view.
                id = R.id.widget_user_list
                orientation = LinearLayout.VERTICAL
            })
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<LinearLayout>(R.id.widget_user_list)
        val arguments = requireArguments()
        // Tied to the view's lifecycle, so the load is cancelled when the view is destroyed, even
        // if the fragment itself lives on.
        viewLifecycleOwner.lifecycleScope.launch {
            val users = try {
                // newInstance accepts null ids, and a null id stored in the bundle makes this !!
                // throw.
                itemLoadUseCase.loadUsers(arguments.getString(ARG_CONTENT_ID)!!, arguments.getString(ARG_WIDGET_ID)!!)
            } catch (e: IOException) {
                null
            } catch (e: HttpException) {
                null
            }
            // Null here means only that one of the two caught failures happened.
            if (users == null) {
                Toast.makeText(requireContext(), R.string.error_loading_content, Toast.LENGTH_SHORT).show()
                requireActivity().finish()
                return@launch
            }
            users.forEach { user ->
                list.addView(WidgetUserView.from(layoutInflater, list).apply {
                    setUser(user)
                    // Captures each row's own user, so every row opens the profile of the user it
                    // shows.
                    setOnClickListener { startActivity(UserProfileDetailsActivity.createIntent(requireContext(), user.id)) }
                })
            }
        }
    }

    companion object {
        private const val ARG_CONTENT_ID = "content_id"
        private const val ARG_WIDGET_ID = "widget_id"

        @JvmStatic
        fun newInstance(contentId: String?, widgetId: String?) = WidgetUserListFragment().apply {
            // Both ids go into the arguments so that they are still there when the system
            // recreates the fragment.
            arguments = bundleOf(ARG_CONTENT_ID to contentId, ARG_WIDGET_ID to widgetId)
        }
    }
}
