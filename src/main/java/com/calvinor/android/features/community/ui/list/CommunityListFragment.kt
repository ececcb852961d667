package com.calvinor.android.features.community.ui.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.BundleCompat
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.Drawables
import com.calvinor.android.R
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.setVisible
import com.google.android.material.tabs.TabLayout
import app.space.model.ProviderUriMapper
import community.CommunityListEffect
import community.CommunityListItem
import community.CommunityListItems
import errors.toDisplayMessage
import lifecycle.observe
import livedata.observeChanges
import viewmodel.CommunityListViewModel

/**
 * The communities the screen's mode offers, in a tab per list (followed ones, all of them or
 * those one can post in), searched by title from the field above them. Picking one hands it to
 * the view model; scrolled to its end, the list loads its next page.
 */
class CommunityListFragment : Fragment() {

    private val viewModel by activityViewModels<CommunityListViewModel>()
    private val adapter = CommunityAdapter()
    private var queryView: EditText? = null

    private val mode
        get() = requireNotNull(BundleCompat.getParcelable(requireArguments(), ARG_MODE, CommunityListModeExtra::class.java)).toMode()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.start(mode)
        // On the home screen's tab no CommunityListActivity collects the effects: a picked community opens as there.
        if (activity !is CommunityListActivity) viewModel.state.observe(this) { (effect) ->
            if (effect is CommunityListEffect.OpenSpace) CommunityListActivity.openSpace(requireActivity(), viewModel, effect.spaceId)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_community_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<CalviNorToolbar>(R.id.toolbar).apply {
            setTitle(R.string.community_list_title)
            setNavigationIcon(Drawables.navigationIcon)
            setOnNavigationClickListener { viewModel.close() }
        }
        queryView = view.findViewById<EditText>(R.id.community_list_query).apply {
            doAfterTextChanged { viewModel.search(it?.toString()) }
        }
        view.findViewById<TabLayout>(R.id.community_list_tabs).apply {
            CommunityListType.forMode(mode).forEach { type -> addTab(newTab().setId(type.titleRes).setText(type.descriptionRes).setTag(type)) }
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) = viewModel.showList(tab.tag as CommunityListType)

                override fun onTabUnselected(tab: TabLayout.Tab) = Unit

                override fun onTabReselected(tab: TabLayout.Tab) = Unit
            })
        }
        view.findViewById<RecyclerView>(R.id.community_list_items).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@CommunityListFragment.adapter
            // At the list's end, its next page.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (!recyclerView.canScrollVertically(1)) viewModel.loadMore()
                }
            })
        }
        val message = view.findViewById<TextView>(R.id.community_list_message)
        viewModel.communities.observeChanges(viewLifecycleOwner) { state ->
            val items = state.items
            adapter.items = (items as? CommunityListItems.Loaded)?.items.orEmpty()
            message.setVisible(items !is CommunityListItems.Loaded)
            message.text = when (items) {
                is CommunityListItems.Loaded -> null
                CommunityListItems.Empty -> getString(R.string.community_list_empty)
                CommunityListItems.Loading -> getString(R.string.community_list_loading)
                is CommunityListItems.Error -> items.error.toDisplayMessage(requireContext())
            }
        }
    }

    override fun onDestroyView() {
        queryView = null
        super.onDestroyView()
    }

    /** Back first clears a search; without one it leaves the screen. */
    fun handleBackPressed() {
        val query = queryView
        if (query != null && !query.text.isNullOrEmpty()) {
            query.text = null
        } else {
            viewModel.close()
        }
    }

    private inner class CommunityAdapter : RecyclerView.Adapter<CommunityAdapter.ViewHolder>() {

        var items: List<CommunityListItem> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false),
        )

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            holder.title.text = item.title
            holder.followed.text = when {
                item.isFollowed -> getString(R.string.community_list_followed)
                item.membership == ProviderUriMapper.PENDING -> getString(R.string.community_list_request_pending)
                item.canRequestAccess && item.membership != ProviderUriMapper.MEMBER -> getString(R.string.community_list_closed)
                else -> null
            }
            holder.itemView.setOnClickListener { viewModel.onCommunityClicked(item.id) }
        }

        override fun getItemCount() = items.size

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = view.findViewById(android.R.id.text1)
            val followed: TextView = view.findViewById(android.R.id.text2)
        }
    }

    companion object {
        private const val ARG_MODE = "arg:mode"

        fun newInstance(mode: CommunityListModeExtra) = CommunityListFragment().apply {
            arguments = Bundle().apply { putParcelable(ARG_MODE, mode) }
        }
    }
}
