/*
 * Builds the view for a video-data widget and its loading placeholder. The overrides cast the
 * generic widget to the video-data subtype and delegate to the public builders. The real view
 * receives the image loader, then a video produced by converting the widget's video data with the
 * language provider, then a click handler. The placeholder receives only the skeleton animator.
 * The language provider is used only in that conversion, not handed to the view.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calvinor.android.widget.SkeletonAnimator
import ec0.WidgetContext
import language.LanguageProvider
import coil.ImageLoader
import app.paging.Widget

class VideoDataWidgetFactory(
    private val languageProvider: LanguageProvider,
    private val imageLoader: ImageLoader,
    private val skeletonAnimator: SkeletonAnimator,
) : WidgetContainerView.WidgetFactory {

    /**
     * A widget of any other subtype makes the cast throw ClassCastException.
     */
    override fun createView(
        position: Int,
        widget: Widget,
        inflater: LayoutInflater,
        widgetContext: WidgetContext?,
        onItemClickListener: (Int) -> Unit,
        container: ViewGroup,
        showBottomDivider: Boolean,
    ): View =
        createVideoDataView(
            position = position,
            widget = widget as Widget.VideoDataWidget,
            inflater = inflater,
            widgetContext = widgetContext,
            onItemClickListener = onItemClickListener,
            container = container,
            showBottomDivider = showBottomDivider,
        )

    override fun createSkeletonView(
        position: Int,
        widget: Widget,
        inflater: LayoutInflater,
        container: ViewGroup,
        showBottomDivider: Boolean,
    ): View =
        createVideoDataSkeletonView(
            position = position,
            widget = widget as Widget.VideoDataWidget,
            inflater = inflater,
            container = container,
            showBottomDivider = showBottomDivider,
        )

    fun createVideoDataView(
        position: Int,
        widget: Widget.VideoDataWidget,
        inflater: LayoutInflater,
        widgetContext: WidgetContext?,
        onItemClickListener: (Int) -> Unit,
        container: ViewGroup,
        showBottomDivider: Boolean,
    ): View =
        WidgetVideoDataView.from(
            inflater = inflater,
            parent = container,
        ).apply {
            setData(
                imageLoader = imageLoader,
            )
            // getVideoData() may return null. The safe call then skips toVideo and passes null to
            // setVideo, which must therefore accept a null video. When data is present, it is
            // converted with the factory's language provider before binding.
            setVideo(
                video = widget.getVideoData()?.toVideo(languageProvider),
            )
            // The click reports the position captured at build time. position is not used to
            // choose the video.
            setOnClickListener { onItemClickListener.invoke(position) }
        }

    fun createVideoDataSkeletonView(
        position: Int,
        widget: Widget.VideoDataWidget,
        inflater: LayoutInflater,
        container: ViewGroup,
        showBottomDivider: Boolean,
    ): View =
        WidgetVideoDataSkeletonView.from(
            inflater = inflater,
            parent = container,
        ).apply {
            // The placeholder is built without touching the widget's video data.
            setData(
                skeletonAnimator = skeletonAnimator,
            )
        }
}
