/*
 * Shows a video as a title and thumbnail inside a frame that from fills with the video layout.
 * setData must come before setVideo, since setVideo reads the lateinit image loader whenever the
 * video has a thumbnail.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.paging.Widget
import coil.ImageLoader
import coil.request.ImageRequest
import image.target.ImageViewTarget
import com.calvinor.android.R

/** A video from elsewhere on a content page: its picture and title, or that there is none. */
class WidgetVideoDataView(context: Context) : FrameLayout(context) {

    private lateinit var imageLoader: ImageLoader

    fun setData(imageLoader: ImageLoader) {
        this.imageLoader = imageLoader
    }

    fun setVideo(video: Widget.Video?) {
        // A video without a title shows its url instead, for example title null and url set gives
        // the url; only a null video shows the gone string.
        findViewById<TextView>(R.id.video_title).text = video?.let { it.title ?: it.url } ?: context.getString(R.string.widget_video_gone)
        val thumbnail = findViewById<ImageView>(R.id.video_thumbnail)
        // Here the thumbnail itself is the request data, where WidgetPlayView loads the
        // thumbnail's url; nothing is loaded when the video or thumbnail is null.
        video?.thumbnail?.let { imageLoader.enqueue(ImageRequest.Builder(context).data(it).target(ImageViewTarget(thumbnail)).build()) }
    }

    companion object {
        fun from(inflater: LayoutInflater, parent: ViewGroup): WidgetVideoDataView =
            WidgetVideoDataView(parent.context).apply { inflater.inflate(R.layout.widget_video, this, true) }
    }
}
