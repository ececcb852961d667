/*
 * Lets the user search for people. Each edit of the query field is passed whole to the
 * activity-scoped SearchUserViewModel, and each user list it emits replaces the adapter's rows.
 * Tapping a row starts the profile screen for that user's id. The toolbar's navigation click is
 * only reported to the Listener the host sets.
 */
package com.calvinor.android.features.user.directory.ui.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.Drawables
import com.calvinor.android.R
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity
import com.calvinor.android.features.user.directory.widget.UserProfileView
import com.calvinor.android.widget.CalviNorToolbar
import livedata.observeChanges
import user.UserModel

/**
 * Finding a person: a query field in the toolbar and the people found under it; tapping one opens
 * their profile, the toolbar's back arrow closes the search.
 */
class SearchUserFragment : Fragment() {

    interface Listener {
        fun onClose()
    }

    /**
     * A plain field that is not saved with the fragment. A recreated fragment has no listener
     * until setListener is called again, and until then the navigation click does nothing.
     */
    private var listener: Listener? = null
    private val viewModel by activityViewModels<SearchUserViewModel>()
    private val adapter = UserAdapter()

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_search_user, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<CalviNorToolbar>(R.id.toolbar).apply {
            setNavigationIcon(Drawables.navigationIcon)
            setOnNavigationClickListener { listener?.onClose() }
        }
        // A null text is sent as an empty query, which clears the results.
        view.findViewById<EditText>(R.id.search_user_query).doAfterTextChanged {
            viewModel.onQueryChanged(it?.toString().orEmpty())
        }
        view.findViewById<RecyclerView>(R.id.search_user_results).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@SearchUserFragment.adapter
        }
        // Each emitted list replaces the rows outright.
        viewModel.users().observeChanges(viewLifecycleOwner) { adapter.users = it }
    }

    private fun open(user: UserModel) {
        // The profile is chosen by the user's id alone.
        startActivity(UserProfileDetailsActivity.createIntent(requireContext(), user.id))
    }

    private inner class UserAdapter : RecyclerView.Adapter<UserAdapter.ViewHolder>() {

        var users: List<UserModel> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(UserProfileView.inflate(LayoutInflater.from(parent.context), parent).apply {
                // On a tap, each row view calls open with the user bound to it.
                listener = ::open
            })

        override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.view.bind(users[position])

        override fun getItemCount() = users.size

        inner class ViewHolder(val view: UserProfileView) : RecyclerView.ViewHolder(view)
    }

    companion object {
        fun newInstance() = SearchUserFragment()
    }
}
