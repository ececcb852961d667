/*
 * Renders document rows of two kinds, files and folders, as subclasses of a sealed base that can
 * only be extended inside it. The base binds the title, subtitle and a click handler, and loads a
 * thumbnail through Coil. Each subclass picks its layout in create and adds its own image logic.
 * The providers and image loader are late-initialized, so setProviders has to run on each holder
 * before any bind, or the first use throws.
 */
package app.documents2

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.documents.LocalizedDocument
import app.documents.LocalizedDocument.FileDocument
import app.documents.LocalizedDocument.FolderDocument
import app.image.withFallbackIcon
import locale.DateTimeFormatProvider
import language.LanguageProvider
import app.upload.PathEncoder
import app.resources.Layouts
import app.resources.ResourceIds
import coil.ImageLoader
import coil.request.ImageRequest
import coil.size.Scale
import com.calvinor.android.widget.ItemHolder
import com.calvinor.android.widget.applyText

sealed class DocumentViewHolder private constructor(
    itemView: View,
) : RecyclerView.ViewHolder(itemView), ItemHolder {
    private val titleView: TextView = itemView.findViewById(ResourceIds.title)
    private val subtitleView: TextView = itemView.findViewById(ResourceIds.subtitle)
    private var listener: DocumentClickListener? = null
    private lateinit var imageLoader: ImageLoader

    protected val imageView: ImageView = itemView.findViewById(ResourceIds.documentImage)
    protected lateinit var dateTimeFormatProvider: DateTimeFormatProvider
    protected lateinit var languageProvider: LanguageProvider
    protected lateinit var mediaUrlBuilder: PathEncoder

    open fun bind(item: LocalizedDocument) {
        // Installed on every bind so a recycled holder reports the document it now shows. The
        // listener is read when the click happens, not at bind time.
        this.itemView.setOnClickListener { v -> dispatchClickEvent(this, item, v) }
        this.titleView.applyText(item.getLocalizedName(this.languageProvider))
        this.subtitleView.applyText(Publication.describe(item, this.itemView.context, this.dateTimeFormatProvider))
    }

    fun setProviders(
        dateTimeFormatProvider: DateTimeFormatProvider,
        languageProvider: LanguageProvider,
        mediaUrlBuilder: PathEncoder,
        imageLoader: ImageLoader,
    ) {
        this.dateTimeFormatProvider = dateTimeFormatProvider
        this.languageProvider = languageProvider
        this.mediaUrlBuilder = mediaUrlBuilder
        this.imageLoader = imageLoader
    }

    fun setListener(clickListener: DocumentClickListener?) {
        this.listener = clickListener
    }

    /**
     * Enqueues an asynchronous request that fits the image into imageView. src may be null, and
     * placeholder is handed to withFallbackIcon on the builder.
     */
    protected fun loadImage(src: String?, placeholder: Drawable) {
        val request = ImageRequest.Builder(this.imageView.context).data(src).target(this.imageView)
            .apply {
                scale(Scale.FIT)
                withFallbackIcon(placeholder)
            }
            .build()
        imageLoader.enqueue(request)
    }

    private fun dispatchClickEvent(
        holder: DocumentViewHolder,
        event: LocalizedDocument,
        view: View,
    ) {
        this.listener?.onItemClick(holder.itemView, event)
    }

    fun interface DocumentClickListener {
        fun onItemClick(view: View, item: LocalizedDocument)
    }

    /**
     * Does not override bind, so calling the plain bind leaves the image view unchanged.
     * bindWithSelection is what loads the thumbnail.
     */
    class FileViewHolder(itemView: View) : DocumentViewHolder(itemView) {
        private val checkBox: CheckBox = itemView.findViewById(ResourceIds.checkbox)

        /**
         * Selection swaps the thumbnail for the checkbox. INVISIBLE keeps the image's space so the
         * row does not shift, while the checkbox is GONE when unselected. No image request is made
         * for a selected row.
         */
        fun bindWithSelection(item: LocalizedDocument, isSelected: Boolean) {
            super.bind(item)

            if (isSelected) {
                checkBox.visibility = View.VISIBLE
                imageView.visibility = View.INVISIBLE
            } else {
                checkBox.visibility = View.GONE
                imageView.visibility = View.VISIBLE
                // Throws ClassCastException if a non-file document reaches this holder, so the
                // adapter must route only FileDocument items here.
                val src: String? = (item as FileDocument).resolveFallbackUrl(this.languageProvider, this.mediaUrlBuilder)
                val icon: Drawable = item.getIcon(this.imageView.context, this.languageProvider)
                this.loadImage(src, icon)
            }
        }

        companion object {
            fun create(parent: ViewGroup): FileViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(Layouts.FILE, parent, false)
                return FileViewHolder(view)
            }
        }
    }

    class FolderViewHolder(itemView: View) : DocumentViewHolder(itemView) {
        override fun bind(item: LocalizedDocument) {
            super.bind(item)

            // Same cast rule as for files: only FolderDocument items may be bound here.
            val src: String? = (item as FolderDocument).resolveFallbackUrl(this.languageProvider, this.mediaUrlBuilder)
            val icon: Drawable = item.getIcon(this.imageView.context, this.languageProvider)
            this.loadImage(src, icon)
        }

        companion object {
            fun create(parent: ViewGroup): FolderViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(Layouts.FOLDER, parent, false)
                return FolderViewHolder(view)
            }
        }
    }
}
