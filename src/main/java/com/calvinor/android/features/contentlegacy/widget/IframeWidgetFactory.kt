/*
 * Builds the view for an iframe widget and a placeholder shown while it loads. Both interface
 * overrides cast the generic widget to the iframe subtype and delegate to the matching public
 * builder. The real view receives the language provider and image loader, then the widget's
 * iframe, then a click handler. The placeholder only receives the skeleton animator. The content
 * is read from the widget as a whole rather than picked from a list by position.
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

class IframeWidgetFactory(
    private val languageProvider: LanguageProvider,
    private val imageLoader: ImageLoader,
    private val skeletonAnimator: SkeletonAnimator,
) : WidgetContainerView.WidgetFactory {

    /**
     * A widget of any other subtype makes this cast throw ClassCastException, so this factory only
     * works for iframe widgets.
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
        createIframeView(
            position = position,
            widget = widget as Widget.IframeWidget,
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
        createIframeSkeletonView(
            position = position,
            widget = widget as Widget.IframeWidget,
            inflater = inflater,
            container = container,
            showBottomDivider = showBottomDivider,
        )

    fun createIframeView(
        position: Int,
        widget: Widget.IframeWidget,
        inflater: LayoutInflater,
        widgetContext: WidgetContext?,
        onItemClickListener: (Int) -> Unit,
        container: ViewGroup,
        showBottomDivider: Boolean,
    ): View =
        WidgetIframeView.from(
            inflater = inflater,
            parent = container,
        ).apply {
            setData(
                languageProvider = languageProvider,
                imageLoader = imageLoader,
            )
            // getIframe() takes no index, so position plays no part in choosing what is shown.
            setIframe(
                iframe = widget.getIframe(),
            )
            // Here position is used only as the value passed to the click callback. A view built
            // with position 0 reports 0 when tapped.
            setOnClickListener { onItemClickListener.invoke(position) }
        }

    fun createIframeSkeletonView(
        position: Int,
        widget: Widget.IframeWidget,
        inflater: LayoutInflater,
        container: ViewGroup,
        showBottomDivider: Boolean,
    ): View =
        WidgetIframeSkeletonView.from(
            inflater = inflater,
            parent = container,
        ).apply {
            // The placeholder needs only the shared animator and no widget data, so it can be
            // built before any content exists.
            setData(
                skeletonAnimator = skeletonAnimator,
            )
        }
}
