/*
 * A RecyclerView row that shows one tag as a localized title beside a checkbox, and reports clicks
 * on the whole row to an optional listener. Factory.create inflates the row layout, and the
 * adapter supplies a LanguageProvider through updateLanguage or direct assignment. bind then
 * stores the tag, sets the check state and uses that provider to localize the name.
 */
package com.calvinor.android.features.community.ui.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import language.LanguageProvider
import resources.R
import tags.Tag

class FilterTagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Must be assigned before the first bind, because bind reads it and an unset lateinit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var languageProvider: LanguageProvider

    lateinit var tag: Tag

    var onTagClickListener: OnTagClickListener? = null

    private val titleView: TextView = itemView.findViewById(R.id.filter_tag_item_title)
    private val checkBox: CheckBox = itemView.findViewById(R.id.filter_tag_item_checkbox)

    private val clickListener = View.OnClickListener { view: View ->
        if (adapterPosition != RecyclerView.NO_POSITION) {
            onTagClickListener?.onTagClick(view, tag)
        }
    }

    init {
        itemView.setOnClickListener(clickListener)
    }

    fun bind(tag: Tag, isChecked: Boolean) {
        this.tag = tag
        // The check state comes only from the caller; nothing in this holder changes it when the
        // row is clicked.
        checkBox.isChecked = isChecked
        titleView.text = tag.localizedName(languageProvider)
    }

    fun updateLanguage(provider: LanguageProvider) {
        languageProvider = provider
    }

    interface OnTagClickListener {
        fun onTagClick(view: View, tag: Tag)
    }

    companion object Factory {

        fun create(parent: ViewGroup): FilterTagViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.filter_tag,
                    parent,
                    false
                )
            return FilterTagViewHolder(view)
        }
    }
}
