/*
 * Lists file documents through FileItemViewHolder, giving every new holder the formatting,
 * language, URL and image-loading providers plus one shared click relay. Assigning files replaces
 * the list and refreshes all rows. Clicks reach listener as a view and a FileDocument.
 */
package app.documents2

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.documents.LocalizedDocument.FileDocument
import locale.DateTimeFormatProvider
import language.LanguageProvider
import app.upload.PathEncoder
import coil.ImageLoader
import kotlin.properties.Delegates

class FileListAdapter(
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    private val languageProvider: LanguageProvider,
    private val mediaUrlBuilder: PathEncoder,
    private val imageLoader: ImageLoader,
) : RecyclerView.Adapter<FileItemViewHolder>() {
    /**
     * Reads listener at click time, so setting or clearing it later also affects holders already
     * created.
     */
    private val fileClickListener = object : FileItemViewHolder.FileItemClickListener {
        override fun onFileItemClick(v: View, item: FileDocument) {
            listener?.onFileClick(v, item)
        }
    }
    var listener: FileClickListener? = null
    var files: List<FileDocument> by Delegates.observable(emptyList()) { _, _, _ ->
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: FileItemViewHolder, position: Int) {
        holder.bind(files[position])
    }

    override fun getItemCount(): Int {
        return this.files.size
    }

    override fun getItemId(position: Int): Long {
        // The id is the file's hashCode widened to Long, so two files with equal hash codes yield
        // the same id.
        return this.files[position].hashCode().toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileItemViewHolder {
        return FileItemViewHolder.create(parent)
            .apply {
                setProviders(dateTimeFormatProvider, languageProvider, mediaUrlBuilder, imageLoader)
                setListener(fileClickListener)
            }
    }

    interface FileClickListener {
        fun onFileClick(view: View, item: FileDocument)
    }
}
