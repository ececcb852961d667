/*
 * Builds one row per user of a user widget, plus a placeholder row. The overrides cast the generic
 * widget to the user subtype and delegate to the public builders. The real row sets its divider
 * flag, binds the user at the given position and reports that position on click. The placeholder
 * row sets the same divider flag and receives the skeleton animator, so the placeholder and the
 * loaded row agree on whether the divider is drawn.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calvinor.android.widget.SkeletonAnimator
import ec0.WidgetContext
import language.LanguageProvider
import app.paging.Widget

class UserWidgetFactory(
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
        createUserView(
            position = position,
            widget = widget as Widget.UserWidget,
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
        createUserSkeletonView(
            position = position,
            widget = widget as Widget.UserWidget,
            inflater = inflater,
            container = container,
            showBottomDivider = showBottomDivider,
        )

    /**
     * position indexes getUsers() and is also the click value. It must be within the user list, or
     * the lookup throws before the row is returned.
     */
    fun createUserView(
        position: Int,
        widget: Widget.UserWidget,
        inflater: LayoutInflater,
        widgetContext: WidgetContext?,
        onItemClickListener: (Int) -> Unit,
        container: ViewGroup,
        showBottomDivider: Boolean,
    ): View =
        WidgetUserView.from(
            inflater = inflater,
            parent = container,
        ).apply {
            this.bottomDividerEnabled = showBottomDivider
            // Unlike the other list rows, this row is given no shared dependencies before binding.
            // Only the user object is passed in.
            setUser(
                user = widget.getUsers()[position],
            )
            setOnClickListener { onItemClickListener.invoke(position) }
        }

    fun createUserSkeletonView(
        position: Int,
        widget: Widget.UserWidget,
        inflater: LayoutInflater,
        container: ViewGroup,
        showBottomDivider: Boolean,
    ): View =
        WidgetUserSkeletonView.from(
            inflater = inflater,
            parent = container,
        ).apply {
            // Applying the flag here keeps a placeholder built with showBottomDivider true from
            // looking different from the real row built with the same flag.
            this.bottomDividerEnabled = showBottomDivider
            setData(
                skeletonAnimator = skeletonAnimator,
            )
        }
}
