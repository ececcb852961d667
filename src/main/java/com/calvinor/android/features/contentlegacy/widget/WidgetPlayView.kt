/*
 * Shows a library video as a title and thumbnail inside a frame that from fills with the video
 * layout. setData must run before setPlay, because setPlay reads the lateinit image loader
 * whenever the video has a thumbnail.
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

/** A video of the organisation's library on a content page: its picture and title, or that it is gone. */
class WidgetPlayView(context: Context) : FrameLayout(context) {

    private lateinit var imageLoader: ImageLoader

    fun setData(imageLoader: ImageLoader) {
        this.imageLoader = imageLoader
    }

    fun setPlay(play: Widget.PlayWidget) {
        val video = play.video
        // The gone string shows both when the video is null and when its title is null.
        findViewById<TextView>(R.id.video_title).text = video?.title ?: context.getString(R.string.widget_video_gone)
        val thumbnail = findViewById<ImageView>(R.id.video_thumbnail)
        // Without a video or a thumbnail no request is made; otherwise the loader fetches the
        // thumbnail's url into the image view.
        video?.thumbnail?.let { imageLoader.enqueue(ImageRequest.Builder(context).data(it.url).target(ImageViewTarget(thumbnail)).build()) }
    }

    companion object {
        fun from(inflater: LayoutInflater, parent: ViewGroup): WidgetPlayView =
            WidgetPlayView(parent.context).apply { inflater.inflate(R.layout.widget_video, this, true) }
    }
}
