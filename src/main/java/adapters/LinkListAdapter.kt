/*
 * setItems replaces the whole list and redraws every row, and onBindViewHolder then reads one row
 * from that list, fills its title and image and attaches its tap handler. The listener is read at
 * tap time, so setting it after rows are bound still takes effect.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.paging.LinkItem
import app.resources.Layouts
import app.resources.ResourceIds
import coil.ImageLoader
import coil.request.ImageRequest
import language.LanguageProvider

/**
 * The rows of a link widget: each link's title in the reader's language and its picture, if any.
 * A tap on a row goes to the item listener.
 */
class LinkListAdapter(
    private val languageProvider: LanguageProvider,
    private val imageLoader: ImageLoader,
) : RecyclerView.Adapter<LinkListAdapter.LinkViewHolder>() {

    fun interface ItemListener {
        fun onItemClick(view: View, item: LinkItem)
    }

    private var items: List<LinkItem> = emptyList()
    private var itemListener: ItemListener? = null

    fun setItems(items: List<LinkItem>) {
        this.items = items
        // This rebinds every row, without item animations.
        notifyDataSetChanged()
    }

    fun setItemListener(listener: ItemListener?) {
        itemListener = listener
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LinkViewHolder =
        LinkViewHolder(LayoutInflater.from(parent.context).inflate(Layouts.itemWidgetLink, parent, false))

    override fun onBindViewHolder(holder: LinkViewHolder, position: Int) {
        val item = items[position]
        // With no title for the reader's language, the row shows the link's url instead.
        holder.title.text = item.getTitle(languageProvider) ?: item.url
        // This is set on every bind so that a recycled row that showed a picture is hidden when
        // its new link has none.
        holder.image.visibility = if (item.image != null) View.VISIBLE else View.GONE
        if (item.image != null) {
            imageLoader.enqueue(ImageRequest.Builder(holder.image.context).data(item.image).target(holder.image).build())
        }
        holder.itemView.setOnClickListener { itemListener?.onItemClick(it, item) }
    }

    class LinkViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(ResourceIds.linkTitle)
        val image: ImageView = view.findViewById(ResourceIds.linkImage)
    }
}
