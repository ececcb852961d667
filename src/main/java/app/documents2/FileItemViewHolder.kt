package app.documents2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.documents.LocalizedDocument.FileDocument
import app.resources.Layouts
import app.upload.PathEncoder
import coil.ImageLoader
import com.calvinor.android.widget.ItemHolder
import language.LanguageProvider
import locale.DateTimeFormatProvider

/**
 * A file row of a plain file list: its name, its date and its image, or its type's icon until
 * the image loads or when it has none. The document picker's unselected file row draws it.
 * setProviders must be called before bind.
 */
class FileItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ItemHolder {
    private val row = DocumentViewHolder.FileViewHolder(itemView)

    fun bind(item: FileDocument) = row.bindWithSelection(item, false)

    fun setProviders(
        dateTimeFormatProvider: DateTimeFormatProvider,
        languageProvider: LanguageProvider,
        mediaUrlBuilder: PathEncoder,
        imageLoader: ImageLoader,
    ) = row.setProviders(dateTimeFormatProvider, languageProvider, mediaUrlBuilder, imageLoader)

    fun setListener(clickListener: FileItemClickListener?) =
        row.setListener(clickListener?.let { DocumentViewHolder.DocumentClickListener { view, item -> it.onFileItemClick(view, item as FileDocument) } })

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
