/*
 * Builds one row view per file of a file-list widget, plus a loading placeholder row for the same
 * slot. The container calls the two interface overrides with a generic widget. Each override
 * narrows it to the file-list subtype and delegates to a public builder. That builder inflates the
 * row into the given parent, hands it the date-time, language, path-encoding and image-loading
 * dependencies, binds the file at the given position and wires the click. The constructor-held
 * dependencies are shared by every row this factory builds, and the placeholder row receives only
 * the skeleton animator.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calvinor.android.widget.SkeletonAnimator
import ec0.WidgetContext
import locale.DateTimeFormatProvider
import language.LanguageProvider
import coil.ImageLoader
import app.paging.Widget
import app.upload.PathEncoder

class FileListWidgetFactory(
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    private val languageProvider: LanguageProvider,
    private val mediaUrlBuilder: PathEncoder,
    private val imageLoader: ImageLoader,
    private val skeletonAnimator: SkeletonAnimator,
) : WidgetContainerView.WidgetFactory {

    /**
     * The unchecked cast throws ClassCastException if the container passes any other widget
     * subtype, so this factory only works when it is used for file-list widgets.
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
        createFileListItemView(
            position = position,
            widget = widget as Widget.FileListWidget,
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
        createFileListItemSkeletonView(
            position = position,
            widget = widget as Widget.FileListWidget,
            inflater = inflater,
            container = container,
            showBottomDivider = showBottomDivider,
        )

    /**
     * position does two jobs: it indexes the widget's file list and it is the value reported to
     * the click callback. It must be a valid index into getFiles(), or the lookup throws before
     * the view is returned. Because apply returns its receiver, the configured row itself is the
     * result.
     */
    fun createFileListItemView(
        position: Int,
        widget: Widget.FileListWidget,
        inflater: LayoutInflater,
        widgetContext: WidgetContext?,
        onItemClickListener: (Int) -> Unit,
        container: ViewGroup,
        showBottomDivider: Boolean,
    ): View =
        WidgetFileListItemView.from(
            inflater = inflater,
            parent = container,
        ).apply {
            this.bottomDividerEnabled = showBottomDivider
            setData(
                dateTimeFormatProvider = dateTimeFormatProvider,
                languageProvider = languageProvider,
                mediaUrlBuilder = mediaUrlBuilder,
                imageLoader = imageLoader,
            )
            setFile(
                file = widget.getFiles()[position],
            )
            // The lambda captures the position from build time, so a click on the third row
            // (position 2) always reports 2, whatever is later bound to the view.
            setOnClickListener { onItemClickListener.invoke(position) }
        }

    fun createFileListItemSkeletonView(
        position: Int,
        widget: Widget.FileListWidget,
        inflater: LayoutInflater,
        container: ViewGroup,
        showBottomDivider: Boolean,
    ): View =
        WidgetFileListItemSkeletonView.from(
            inflater = inflater,
            parent = container,
        ).apply {
            // The placeholder takes the same divider flag as the real row, so both draw the
            // divider in the same way.
            bottomDividerEnabled = showBottomDivider
            setData(skeletonAnimator = skeletonAnimator)
        }
}
