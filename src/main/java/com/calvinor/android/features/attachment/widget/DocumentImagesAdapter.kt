/*
 * Turns a list of file documents into square image tiles for a RecyclerView, with the tiles built
 * in code and not from a layout file. Three adapter-wide flags (hidden, removable, compact) are
 * read in onBindViewHolder for every row, so each setter that changes one forces a full rebind.
 * Item changes go through ListAdapter's DiffUtil, which matches items by id. Taps, long taps and
 * remove taps go to one optional listener that is looked up when the click happens, so it can be
 * set or replaced without rebinding.
 */
package com.calvinor.android.features.attachment.widget

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.documents.LocalizedDocument
import app.resources.Drawables
import coil.ImageLoader
import coil.request.ImageRequest
import com.calvinor.android.R
import com.calvinor.android.ThemeProvider
import com.calvinor.android.widget.setVisible
import language.LanguageProvider

/**
 * The images of a post or comment in a row, each loaded from its file in the reader's language,
 * smaller when compact. Hidden images are dimmed; removable ones have a button to remove them.
 */
class DocumentImagesAdapter(
    private val languageProvider: LanguageProvider,
    private val imageLoader: ImageLoader,
) : ListAdapter<LocalizedDocument.FileDocument, DocumentImagesAdapter.ViewHolder>(DIFF) {

    /**
     * Gets each tap with the tapped view and that row's file document.
     */
    interface OnImageClickListener {
        fun onClick(view: View, image: LocalizedDocument.FileDocument)

        fun onLongClick(view: View, image: LocalizedDocument.FileDocument)

        fun onRemoveClick(view: View, image: LocalizedDocument.FileDocument)
    }

    /**
     * Read inside the click lambdas when a click happens, not captured at bind time.
     */
    private var listener: OnImageClickListener? = null
    private var hidden = false
    private var removable = false
    private var isCompact = false

    fun setOnImageClickListener(listener: OnImageClickListener?) {
        this.listener = listener
    }

    fun setHidden(hidden: Boolean) {
        this.hidden = hidden
        notifyDataSetChanged()
    }

    fun setRemovable(removable: Boolean) {
        this.removable = removable
        notifyDataSetChanged()
    }

    /** Shows these images; [onCommitted] runs once the list shows them. */
    fun submitImages(images: List<LocalizedDocument.FileDocument>, isCompact: Boolean, onCommitted: () -> Unit) {
        // The compact flag changes the tile size of every row, but submitList only rebinds rows
        // that DiffUtil reports as changed, so a size change needs a full rebind first.
        if (this.isCompact != isCompact) {
            this.isCompact = isCompact
            notifyDataSetChanged()
        }
        // onCommitted is wrapped because submitList's commit callback is a Runnable. It runs after
        // the diff has been applied.
        submitList(images) { onCommitted() }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val density = context.resources.displayMetrics.density
        // CENTER_CROP fills the square tile and cuts off the overflowing sides of non-square
        // images.
        val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        val remove = ImageButton(context).apply {
            setImageResource(Drawables.close)
            setBackgroundResource(0)
            contentDescription = context.getString(R.string.attachment_delete)
        }
        val frame = FrameLayout(context).apply {
            addView(image, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            // A 40 dp remove button pinned to the top end corner, over the image.
            addView(remove, FrameLayout.LayoutParams((40 * density).toInt(), (40 * density).toInt(), android.view.Gravity.END))
        }
        return ViewHolder(frame, image, remove)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        val context = holder.itemView.context
        // Sides are 72 dp when compact and 120 dp otherwise, so at density 2.0 a tile is 144 or
        // 240 pixels. The size is set on every bind so recycled tiles pick up a compact change.
        val size = ((if (isCompact) 72 else 120) * context.resources.displayMetrics.density).toInt()
        holder.itemView.layoutParams = RecyclerView.LayoutParams(size, size)
        // Hidden tiles are drawn at 40 % opacity.
        holder.itemView.alpha = if (hidden) 0.4f else 1f
        val placeholder = ThemeProvider.from(context).current()?.placeholderDrawable()
        val file = item.findFallbackFile(languageProvider)
        // Setting the placeholder first keeps a recycled tile from showing the previous item's
        // image while the new one loads.
        holder.image.setImageDrawable(placeholder)
        // Loads the chosen file's url, or its downloadUrl when url is null. The placeholder also
        // stays in place when loading fails.
        imageLoader.enqueue(
            ImageRequest.Builder(context).data(file?.url ?: file?.downloadUrl).placeholder(placeholder)
                .error(placeholder).target(holder.image).build()
        )
        holder.image.contentDescription = item.getLocalizedName(languageProvider)
        holder.itemView.setOnClickListener { listener?.onClick(it, item) }
        holder.itemView.setOnLongClickListener {
            listener?.onLongClick(it, item)
            // The long click is consumed only when a listener is set. With no listener it returns
            // false, so the event goes on.
            listener != null
        }
        // Changes visibility only; the click handler is set either way.
        holder.remove.setVisible(removable)
        holder.remove.setOnClickListener { listener?.onRemoveClick(it, item) }
    }

    class ViewHolder(itemView: View, val image: ImageView, val remove: ImageButton) : RecyclerView.ViewHolder(itemView)

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<LocalizedDocument.FileDocument>() {
            // Two rows are the same document when their ids match. Such a pair is then compared by
            // equals to decide whether the row must be rebound.
            override fun areItemsTheSame(oldItem: LocalizedDocument.FileDocument, newItem: LocalizedDocument.FileDocument) =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: LocalizedDocument.FileDocument, newItem: LocalizedDocument.FileDocument) =
                oldItem == newItem
        }
    }
}
