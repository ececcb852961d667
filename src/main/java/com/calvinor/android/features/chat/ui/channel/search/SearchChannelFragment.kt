/*
 * Shows conversation search results. Each change of the query field goes to the activity-scoped
 * SearchChannelViewModel, and the titles and error it publishes are drawn into a plain list and a
 * message line while the view lives. Rows show only a title and take no clicks.
 */
package com.calvinor.android.features.chat.ui.channel.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.R
import errors.toDisplayMessage

/**
 * Finding a conversation: a query field and the titles of the conversations found under it.
 */
class SearchChannelFragment : Fragment() {

    interface SearchListener

    private var searchListener: SearchListener? = null
    /**
     * Activity-scoped, so the results and the last query's generation outlive a recreated view.
     */
    private val viewModel by activityViewModels<SearchChannelViewModel>()
    private val adapter = ChannelAdapter()

    fun setSearchListener(listener: SearchListener?) {
        searchListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_search_channel, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val message = view.findViewById<TextView>(R.id.search_channel_message)
        view.findViewById<EditText>(R.id.search_channel_query).doAfterTextChanged {
            // Fires on every edit, so each keystroke starts a new search; the view model drops
            // answers to the older ones.
            viewModel.onQueryChanged(it?.toString().orEmpty())
        }
        view.findViewById<RecyclerView>(R.id.search_channel_results).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@SearchChannelFragment.adapter
        }
        viewModel.titles().observe(viewLifecycleOwner) { adapter.titles = it }
        // On failure the view model leaves the titles unchanged, so the last results stay listed
        // under the message; a null error hides the line.
        viewModel.error().observe(viewLifecycleOwner) { error ->
            message.text = error?.toDisplayMessage(requireContext())
            message.visibility = if (error == null) View.GONE else View.VISIBLE
        }
    }

    /**
     * A new title list replaces the previous one whole and redraws every row.
     */
    private inner class ChannelAdapter : RecyclerView.Adapter<ChannelAdapter.ViewHolder>() {

        var titles: List<String> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView,
        )

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.view.text = titles[position]
        }

        override fun getItemCount() = titles.size

        inner class ViewHolder(val view: TextView) : RecyclerView.ViewHolder(view)
    }

    companion object {
        fun newInstance() = SearchChannelFragment()
    }
}
