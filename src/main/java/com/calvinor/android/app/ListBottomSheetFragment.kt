/*
 * Shows a list of actions in a bottom sheet. The fragment builds a plain RecyclerView around an
 * adapter it owns, and showItems fills that adapter and wires its clicks. Each click runs the
 * caller's handler, then dismisses the sheet. Rows are TextViews built in code, labelled from a
 * string resource or a given text, with the icon at the start.
 */
package com.calvinor.android.app

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet listing actions, each a row with an icon and a label. Subclasses give the items
 * and handle clicks through [getItemAdapter], and [close] the sheet once an action is picked.
 */
open class ListBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Created with the fragment rather than its view, so items and listener set before
     * onCreateView, or kept across a rebuilt view, still reach the list.
     */
    private val itemAdapter = ItemAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = itemAdapter
        }

    fun getItemAdapter(): ItemAdapter = itemAdapter

    fun close() = dismiss()

    /** Lists [items]; a click hands its item to [onClick] and closes the sheet. */
    fun showItems(items: List<Item>, onClick: (Item?) -> Unit) {
        // Replaces any earlier listener. onClick runs before close, so the handler runs while the
        // sheet is still shown.
        itemAdapter.setOnItemClickListener(object : ItemAdapter.OnItemClickListener {
            override fun onItemClick(view: View, item: Item?) {
                onClick(item)
                close()
            }
        })
        itemAdapter.setItems(items)
    }

    /**
     * An action of the list: its view id, icon and label (a string resource, or [labelText] when
     * given).
     */
    data class Item(
        val id: Int,
        @DrawableRes val icon: Int,
        @StringRes val label: Int,
        val labelText: String?,
    ) {
        /**
         * labelText wins whenever it is non-null. Item(1, icon, label, "Share") reads Share
         * without touching the resource, while a null labelText reads context.getString(label).
         */
        fun getLabel(context: Context): String = labelText ?: context.getString(label)

        companion object {
            fun create(id: Int, @DrawableRes icon: Int, @StringRes label: Int, labelText: String?) =
                Item(id, icon, label, labelText)
        }
    }

    class ItemAdapter : RecyclerView.Adapter<ItemAdapter.ViewHolder>() {

        interface OnItemClickListener {
            fun onItemClick(view: View, item: Item?)
        }

        private var items: List<Item> = emptyList()
        private var listener: OnItemClickListener? = null

        fun setItems(items: List<Item>) {
            this.items = items
            // The whole list is redrawn, since old and new items are not compared.
            notifyDataSetChanged()
        }

        fun setOnItemClickListener(listener: OnItemClickListener?) {
            this.listener = listener
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val context = parent.context
            // 16 dp in whole pixels, truncated. On a density of 2.0 that is 32 px of padding on
            // each side and 64 px between icon and label.
            val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics).toInt()
            val row = TextView(context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                gravity = Gravity.CENTER_VERTICAL
                setPadding(padding, padding, padding, padding)
                compoundDrawablePadding = padding * 2
            }
            return ViewHolder(row)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            // The row takes the item's id, so a listener can also tell items apart by view.id.
            holder.row.id = item.id
            holder.row.text = item.getLabel(holder.row.context)
            // Relative bounds put the icon at the start, which is the right side in a
            // right-to-left layout; the zeros leave the other sides empty.
            holder.row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, 0, 0, 0)
            // The listener is read at click time, so one set after binding still gets clicks from
            // rows already shown.
            holder.row.setOnClickListener { listener?.onItemClick(it, item) }
        }

        class ViewHolder(val row: TextView) : RecyclerView.ViewHolder(row)
    }
}
