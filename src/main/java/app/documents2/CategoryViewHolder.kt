/*
 * Holds one category row. Binding sets the row's icon and label from the category's resources and
 * installs a click handler that passes the row view and the bound category to the listener given
 * by setListener.
 */
package app.documents2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.documents.MediaCategory
import app.resources.Layouts
import app.resources.ResourceIds
import com.calvinor.android.widget.ItemHolder

class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ItemHolder {
    private val imageView: ImageView = itemView.findViewById(ResourceIds.image)
    private val textView: TextView = itemView.findViewById(ResourceIds.text)
    private var listener: CategoryListAdapter.CategoryClickListener? = null

    fun bind(item: MediaCategory) {
        // Replaced on every bind, so a recycled row reports the category it currently shows. If no
        // listener has been set, the click is dropped.
        this.itemView.setOnClickListener { v -> dispatchClickEvent(this, item, v) }

        this.imageView.setImageResource(item.iconRes)
        this.textView.text = this.textView.context.getString(item.labelRes)
    }

    fun setListener(clickListener: CategoryListAdapter.CategoryClickListener?) {
        this.listener = clickListener
    }

    private fun dispatchClickEvent(
        holder: CategoryViewHolder,
        event: MediaCategory,
        view: View,
    ) {
        this.listener?.onCategoryClick(holder.itemView, event)
    }

    companion object {
        fun create(parent: ViewGroup): CategoryViewHolder {
            // Passing false for attachToRoot leaves adding the view to the RecyclerView itself.
            val view = LayoutInflater.from(parent.context).inflate(Layouts.CATEGORY, parent, false)
            return CategoryViewHolder(view)
        }
    }
}
