/*
 * Builds one row per link of a link widget. createView casts to the link subtype and builds the
 * row in this order: divider flag, language provider and image loader, the link at the given
 * position, and a click handler reporting that position. Placeholder rows are not supported. The
 * skeleton path always ends in an exception, so the container must never ask this factory for one.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ec0.WidgetContext
import language.LanguageProvider
import coil.ImageLoader
import app.paging.Widget

class LinkWidgetFactory(
    private val languageProvider: LanguageProvider,
    private val imageLoader: ImageLoader,
) : WidgetContainerView.WidgetFactory {

    /**
     * A widget that is not a link widget makes this cast throw ClassCastException.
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
        createLinkView(
            position = position,
            widget = widget as Widget.LinkWidget,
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
        createLinkSkeletonView(
            position = position,
            widget = widget as Widget.LinkWidget,
            inflater = inflater,
            container = container,
            showBottomDivider = showBottomDivider,
        )

    /**
     * position is both the index into getLinks() and the value sent to the click callback. A
     * position outside the list makes the lookup throw, so no view is returned.
     */
    fun createLinkView(
        position: Int,
        widget: Widget.LinkWidget,
        inflater: LayoutInflater,
        widgetContext: WidgetContext?,
        onItemClickListener: (Int) -> Unit,
        container: ViewGroup,
        showBottomDivider: Boolean,
    ): View =
        WidgetLinkView.from(
            inflater = inflater,
            parent = container,
        ).apply {
            this.bottomDividerEnabled = showBottomDivider
            setData(
                languageProvider = languageProvider,
                imageLoader = imageLoader,
            )
            setLink(
                link = widget.getLinks()[position],
            )
            setOnClickListener { onItemClickListener.invoke(position) }
        }

    /**
     * Always throws IllegalStateException. createSkeletonView delegates here after its cast, so
     * any placeholder request for a link widget fails at runtime instead of producing a view.
     */
    fun createLinkSkeletonView(
        position: Int,
        widget: Widget.LinkWidget,
        inflater: LayoutInflater,
        container: ViewGroup,
        showBottomDivider: Boolean,
    ): View {
        throw IllegalStateException(
            "Widget LinkList doesn't have skeletons",
        )
    }
}
