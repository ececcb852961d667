/*
 * One file row of a file list widget. setData stores the date format and language providers, and
 * setFile then fills in the icon, the name and the last-updated text from a localized document.
 * setData must be called first, because setFile reads both lateinit providers and throws if they
 * are unset.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.documents.LocalizedDocument
import app.upload.PathEncoder
import coil.ImageLoader
import com.calvinor.android.R
import java.util.Date
import language.LanguageProvider
import locale.DateTimeFormatProvider

/** One file of a file list widget: its icon, its name in the reader's language and when it last changed. */
class WidgetFileListItemView(context: Context) : FrameLayout(context) {

    var bottomDividerEnabled: Boolean = false

    private lateinit var dateTimeFormatProvider: DateTimeFormatProvider
    private lateinit var languageProvider: LanguageProvider

    /**
     * Only the date format and language providers are kept.
     */
    fun setData(
        dateTimeFormatProvider: DateTimeFormatProvider,
        languageProvider: LanguageProvider,
        mediaUrlBuilder: PathEncoder,
        imageLoader: ImageLoader,
    ) {
        this.dateTimeFormatProvider = dateTimeFormatProvider
        this.languageProvider = languageProvider
    }

    fun setFile(file: LocalizedDocument.FileDocument) {
        findViewById<ImageView>(R.id.file_icon).setImageDrawable(file.getIcon(context, languageProvider))
        findViewById<TextView>(R.id.file_name).text =
            file.getLocalizedName(languageProvider) ?: file.findBestFile(languageProvider)?.fileName
        // A null update date sets the text to null, which clears any text left from an earlier
        // file. Otherwise the epoch milliseconds are formatted with the provider's format and put
        // into the "updated" string.
        findViewById<TextView>(R.id.file_details).text = file.updateDate?.let {
            context.getString(R.string.widget_file_updated, dateTimeFormatProvider.format.format(Date(it.epochMillis)))
        }
    }

    companion object {
        fun from(inflater: LayoutInflater, parent: ViewGroup): WidgetFileListItemView =
            WidgetFileListItemView(parent.context).apply { inflater.inflate(R.layout.item_widget_file, this, true) }
    }
}
