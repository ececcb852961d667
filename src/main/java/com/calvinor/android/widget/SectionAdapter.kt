package com.calvinor.android.widget

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter whose items are grouped in sections, each with a header: the section of each item
 * position, and the header views of the sections.
 */
interface SectionAdapter {
    fun getSectionCount(): Int

    fun getSectionItemCount(sectionId: Long): Int

    fun getSectionId(position: Int): Long

    fun onCreateSectionViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    fun onBindSectionViewHolder(viewHolder: RecyclerView.ViewHolder, sectionId: Long)
}
