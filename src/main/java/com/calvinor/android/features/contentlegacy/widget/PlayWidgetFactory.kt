/*
 * Builds the view for a play widget and its loading placeholder. The interface overrides cast the
 * generic widget to the play subtype and delegate to the public builders. The real view receives
 * the image loader, then the whole widget, then a click handler that reports the position. The
 * placeholder receives only the skeleton animator. No item is picked out of a list, so position
 * affects only the value the click reports.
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

class PlayWidgetFactory(
    private val languageProvider: LanguageProvider,
    private val imageLoader: ImageLoader,
    private val skeletonAnimator: SkeletonAnimator,
) : WidgetContainerView.WidgetFactory {

    /**
     * A widget of another subtype makes this cast throw ClassCastException.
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
        createPlayView(
            position = position,
            widget = widget as Widget.PlayWidget,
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
        createPlaySkeletonView(
            position = position,
            widget = widget as Widget.PlayWidget,
            inflater = inflater,
            container = container,
            showBottomDivider = showBottomDivider,
        )

    fun createPlayView(
        position: Int,
        widget: Widget.PlayWidget,
        inflater: LayoutInflater,
        widgetContext: WidgetContext?,
        onItemClickListener: (Int) -> Unit,
        container: ViewGroup,
        showBottomDivider: Boolean,
    ): View =
        WidgetPlayView.from(
            inflater = inflater,
            parent = container,
        ).apply {
            setData(
                imageLoader = imageLoader,
            )
            // The view gets the widget object itself rather than an element extracted from it, so
            // it reads whatever fields it needs directly.
            setPlay(
                play = widget,
            )
            // The click reports the position captured when the view was built. For example, a view
            // made for position 4 calls the callback with 4.
            setOnClickListener { onItemClickListener.invoke(position) }
        }

    fun createPlaySkeletonView(
        position: Int,
        widget: Widget.PlayWidget,
        inflater: LayoutInflater,
        container: ViewGroup,
        showBottomDivider: Boolean,
    ): View =
        WidgetPlaySkeletonView.from(
            inflater = inflater,
            parent = container,
        ).apply {
            setData(
                skeletonAnimator = skeletonAnimator,
            )
        }
}
