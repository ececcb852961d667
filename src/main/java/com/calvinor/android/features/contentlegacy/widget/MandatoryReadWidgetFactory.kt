/*
 * Builds the view for a mandatory-read widget and its loading placeholder. The two overrides cast
 * the generic widget to the mandatory-read subtype and delegate to the public builders. The real
 * view gets the date-time format and language providers first, then the widget's data together
 * with the widget context, and finally a listener that reports the position. The placeholder uses
 * a separate skeleton view and needs only the shared animator.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calvinor.android.widget.SkeletonAnimator
import ec0.WidgetContext
import locale.DateTimeFormatProvider
import language.LanguageProvider
import app.paging.Widget

class MandatoryReadWidgetFactory(
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    private val languageProvider: LanguageProvider,
    private val skeletonAnimator: SkeletonAnimator,
) : WidgetContainerView.WidgetFactory {

    /**
     * Passing any other widget subtype makes the cast throw ClassCastException.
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
        createMandatoryReadView(
            position = position,
            widget = widget as Widget.MandatoryReadWidget,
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
        createMandatoryReadSkeletonView(
            position = position,
            widget = widget as Widget.MandatoryReadWidget,
            inflater = inflater,
            container = container,
            showBottomDivider = showBottomDivider,
        )

    fun createMandatoryReadView(
        position: Int,
        widget: Widget.MandatoryReadWidget,
        inflater: LayoutInflater,
        widgetContext: WidgetContext?,
        onItemClickListener: (Int) -> Unit,
        container: ViewGroup,
        showBottomDivider: Boolean,
    ): View =
        WidgetMandatoryReadView.from(
            inflater = inflater,
            parent = container,
        ).apply {
            setData(
                dateTimeFormatProvider = dateTimeFormatProvider,
                languageProvider = languageProvider,
            )
            // widgetContext is nullable and is forwarded exactly as received. How a null context
            // is handled depends on setMandatoryRead.
            setMandatoryRead(
                data = widget.getData(),
                widgetContext = widgetContext,
            )
            // Clicks go through the view's setListener hook rather than the root view's
            // setOnClickListener. Whenever the view invokes that hook, the callback receives the
            // position captured at build time.
            setListener(
                listener = {
                    onItemClickListener.invoke(position)
                },
            )
        }

    fun createMandatoryReadSkeletonView(
        position: Int,
        widget: Widget.MandatoryReadWidget,
        inflater: LayoutInflater,
        container: ViewGroup,
        showBottomDivider: Boolean,
    ): View =
        WidgetMandatoryReadDataSkeletonView.from(
            inflater = inflater,
            parent = container,
        ).apply {
            // The placeholder is built without reading the widget, so it can be shown before the
            // data arrives.
            setData(skeletonAnimator = skeletonAnimator)
        }
}
