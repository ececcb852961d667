/*
 * One link row of a link widget. setData stores the language provider and the Coil image loader,
 * and setLink then fills in the title and the picture. setData must be called first, because
 * setLink reads both lateinit fields.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.paging.LinkItem
import coil.ImageLoader
import coil.request.ImageRequest
import com.calvinor.android.R
import language.LanguageProvider

/** One link of a link widget: its title in the reader's language and its picture, if any. */
class WidgetLinkView(context: Context) : FrameLayout(context) {

    var bottomDividerEnabled: Boolean = false

    private lateinit var languageProvider: LanguageProvider
    private lateinit var imageLoader: ImageLoader

    fun setData(languageProvider: LanguageProvider, imageLoader: ImageLoader) {
        this.languageProvider = languageProvider
        this.imageLoader = imageLoader
    }

    fun setLink(link: LinkItem) {
        // If the link has no title in the reader's language, the row shows the raw URL instead.
        findViewById<TextView>(R.id.link_title).text = link.getTitle(languageProvider) ?: link.url
        val image = findViewById<ImageView>(R.id.link_image)
        // The image view is hidden entirely when there is no picture. It is shown again when a
        // later link has one, so reused rows stay correct.
        image.visibility = if (link.image != null) View.VISIBLE else View.GONE
        // Coil loads the picture asynchronously and puts it into the image view once it arrives.
        if (link.image != null) imageLoader.enqueue(ImageRequest.Builder(context).data(link.image).target(image).build())
    }

    companion object {
        fun from(inflater: LayoutInflater, parent: ViewGroup): WidgetLinkView =
            WidgetLinkView(parent.context).apply { inflater.inflate(R.layout.item_widget_link, this, true) }
    }
}
