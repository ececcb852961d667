/*
 * Headers are built through create, which inflates the given layout into the parent's context
 * without attaching it, leaving the RecyclerView to add it; setTitle then fills the layout's title
 * view.
 */
package com.calvinor.android.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.R

/**
 * A section header: the layout's title text.
 */
class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Any layout given to create must contain a TextView with this id, or construction throws.
     */
    private val titleView: TextView = itemView.findViewById(R.id.section_title)

    fun setTitle(title: String) {
        titleView.text = title
    }

    companion object {
        fun create(parent: ViewGroup, @LayoutRes layoutRes: Int): SectionViewHolder =
            SectionViewHolder(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false))
    }
}
