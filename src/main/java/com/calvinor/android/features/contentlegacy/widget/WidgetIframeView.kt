/*
 * An embedded web page shown inside an article. It inflates the iframe layout, and setIframe turns
 * on JavaScript in its WebView before loading the widget's URL.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import app.paging.Widget
import coil.ImageLoader
import com.calvinor.android.R
import language.LanguageProvider

/** A web page embedded in an article, shown in place. */
class WidgetIframeView(context: Context) : FrameLayout(context) {

    fun setData(languageProvider: LanguageProvider, imageLoader: ImageLoader) = Unit

    @SuppressLint("SetJavaScriptEnabled")
    fun setIframe(iframe: Widget.Iframe) {
        findViewById<WebView>(R.id.widget_iframe).apply {
            settings.javaScriptEnabled = true
            loadUrl(iframe.url)
        }
    }

    companion object {
        fun from(inflater: LayoutInflater, parent: ViewGroup): WidgetIframeView =
            WidgetIframeView(parent.context).apply { inflater.inflate(R.layout.widget_iframe, this, true) }
    }
}
