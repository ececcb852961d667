package app.documents2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.documents.LocalizedDocument.FileDocument
import app.image.withFallbackIcon
import app.resources.Layouts
import app.resources.ResourceIds
import app.upload.PathEncoder
import coil.ImageLoader
import coil.request.ImageRequest
import coil.size.Scale
import com.calvinor.android.widget.ItemHolder
import com.calvinor.android.widget.applyText
import language.LanguageProvider
import locale.DateTimeFormatProvider

/**
 * A file row of a plain file list: its name, its date and its image, or its type's icon until
 * the image loads or when it has none. setProviders must be called before bind.
 */
class FileItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ItemHolder {
    private val titleView: TextView = itemView.findViewById(ResourceIds.title)
    private val subtitleView: TextView = itemView.findViewById(ResourceIds.subtitle)
    private val imageView: ImageView = itemView.findViewById(ResourceIds.documentImage)
    private var listener: FileItemClickListener? = null
    private lateinit var dateTimeFormatProvider: DateTimeFormatProvider
    private lateinit var languageProvider: LanguageProvider
    private lateinit var mediaUrlBuilder: PathEncoder
    private lateinit var imageLoader: ImageLoader

    fun bind(item: FileDocument) {
        this.itemView.setOnClickListener { v -> this.listener?.onFileItemClick(v, item) }
        this.titleView.applyText(item.getLocalizedName(this.languageProvider))
        this.subtitleView.applyText(Publication.describe(item, this.itemView.context, this.dateTimeFormatProvider))

        val icon = item.getIcon(this.imageView.context, this.languageProvider)
        val request = ImageRequest.Builder(this.imageView.context)
            .data(item.resolveFallbackUrl(this.languageProvider, this.mediaUrlBuilder))
            .target(this.imageView)
            .scale(Scale.FIT)
            .withFallbackIcon(icon)
            .build()
        imageLoader.enqueue(request)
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

    fun setListener(clickListener: FileItemClickListener?) {
        this.listener = clickListener
    }

    fun interface FileItemClickListener {
        fun onFileItemClick(view: View, item: FileDocument)
    }

    companion object {
        fun create(parent: ViewGroup): FileItemViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(Layouts.FILE, parent, false)
            return FileItemViewHolder(view)
        }
    }
}
