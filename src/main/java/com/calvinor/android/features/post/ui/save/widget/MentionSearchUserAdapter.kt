/*
 * Keeps a replaceable list of users and one click callback. Each row is a TextView built in code
 * with 16dp padding that shows a name, and a tap passes that row's user to the callback.
 */
package com.calvinor.android.features.post.ui.save.widget

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import users.CommentAuthor

/**
 * The people found while a mention is typed, one row each with their name; a tap picks one.
 */
class MentionSearchUserAdapter : RecyclerView.Adapter<MentionSearchUserAdapter.ViewHolder>() {

    private var users: List<CommentAuthor> = emptyList()
    private var onUserClickListener: ((CommentAuthor) -> Unit)? = null

    fun setOnUserClickListener(listener: ((CommentAuthor) -> Unit)?) {
        onUserClickListener = listener
    }

    fun setUsers(users: List<CommentAuthor>) {
        this.users = users
        // Redraws every row for each new list, without diffing.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = users.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        val row = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        return ViewHolder(row)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val user = users[position]
        holder.name.text = user.name
        // The callback is read at tap time, so one set after binding still applies. Rebinding a
        // recycled row replaces its click listener with the new user's.
        holder.name.setOnClickListener { onUserClickListener?.invoke(user) }
    }

    class ViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)
}
