/*
 * Turns the picker screen's input into actions on the activity-scoped view model and draws what
 * that model publishes. Search text, a tap on a row and Done each become one action. The people
 * found, the people picked, the error, the created conversation and the picked ids come back as
 * LiveData, observed for the view's lifetime. A row's tick is never set by the tap itself: it
 * appears only once the picked list comes back and the adapter rebinds. A created conversation or
 * a list of picked ids ends the activity with RESULT_OK and that value as an extra.
 */
package com.calvinor.android.features.chat.ui.channel.create

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.model.ChatUser
import com.calvinor.android.R
import com.calvinor.android.features.chat.model.ChatSelectMemberAction
import errors.toDisplayMessage
import viewmodel.ChatSelectMemberViewModel

/**
 * Picking people: a search field, the people found (tap to pick), a name for a group and Done.
 * The screen closes once the conversation is created, or hands back the ids picked to add.
 */
class ChatSelectMemberFragment : Fragment() {

    /**
     * Scoped to the activity, so the same instance, with its picks and results, outlives a
     * recreated view and is shared with the activity's other fragments.
     */
    private val viewModel by activityViewModels<ChatSelectMemberViewModel>()
    private val adapter = UserAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_chat_select_member, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val name = view.findViewById<EditText>(R.id.chat_select_member_name)
        val message = view.findViewById<TextView>(R.id.chat_select_member_message)
        view.findViewById<EditText>(R.id.chat_select_member_query).doAfterTextChanged {
            viewModel.onAction(ChatSelectMemberAction.Search(it?.toString().orEmpty()))
        }
        view.findViewById<RecyclerView>(R.id.chat_select_member_results).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@ChatSelectMemberFragment.adapter
        }
        view.findViewById<Button>(R.id.chat_select_member_done).setOnClickListener {
            // The field's text is always passed, so an untouched name arrives as an empty string
            // rather than null.
            viewModel.onAction(ChatSelectMemberAction.Done(name.text.toString()))
        }
        viewModel.users().observe(viewLifecycleOwner) { adapter.users = it }
        // Reduced to ids so each bind checks a row with a set lookup instead of comparing users.
        viewModel.selected().observe(viewLifecycleOwner) { picked ->
            adapter.selectedIds = picked.map { it.id }.toSet()
        }
        // A null error clears and hides the line; any other error shows its display text.
        viewModel.error().observe(viewLifecycleOwner) { error ->
            message.text = error?.toDisplayMessage(requireContext())
            message.visibility = if (error == null) View.GONE else View.VISIBLE
        }
        // Both outcomes end the activity the same way and differ only in the extra: the
        // conversation's cid, or the picked ids as an array under EXTRA_PICKED_USERS.
        viewModel.created().observe(viewLifecycleOwner) { channel ->
            if (channel != null) finishWith(Intent().putExtra(EXTRA_CHANNEL_CID, channel.cid))
        }
        viewModel.picked().observe(viewLifecycleOwner) { ids ->
            if (ids != null) finishWith(Intent().putExtra(EXTRA_PICKED_USERS, ids.toTypedArray()))
        }
    }

    /**
     * The result is set before finish so the caller receives it with the intent's extras.
     */
    private fun finishWith(data: Intent) {
        requireActivity().apply {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    /**
     * Both setters redraw the whole list, so a new result list or a changed pick rebinds every
     * visible row.
     */
    private inner class UserAdapter : RecyclerView.Adapter<UserAdapter.ViewHolder>() {

        var users: List<ChatUser> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        var selectedIds: Set<String> = emptySet()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false) as CheckedTextView,
        )

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val user = users[position]
            holder.view.text = user.name
            // The checked state comes only from selectedIds; a click sends Toggle and waits for
            // the view model's answer.
            holder.view.isChecked = user.id in selectedIds
            holder.view.setOnClickListener { viewModel.onAction(ChatSelectMemberAction.Toggle(user)) }
        }

        override fun getItemCount() = users.size

        inner class ViewHolder(val view: CheckedTextView) : RecyclerView.ViewHolder(view)
    }

    companion object {
        /** The cid ("type:id") of the conversation created. */
        const val EXTRA_CHANNEL_CID = "com.calvinor.android.extra.channelCid"

        /** The ids of the people picked to add. */
        const val EXTRA_PICKED_USERS = "com.calvinor.android.extra.pickedUsers"

        fun newInstance() = ChatSelectMemberFragment()
    }
}
