package com.calvinor.android.features.contentlegacy.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.paging.Widget
import com.calvinor.android.R
import ec0.WidgetContext
import language.LanguageProvider

/**
 * The widgets of a content page, one under the other: each its title, then the rows its factory
 * makes (a link or user list's first [MAX_ROWS], with "See all" when it has more).
 */
class WidgetContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /** Makes the views of one kind of widget. */
    interface WidgetFactory {
        fun createView(
            position: Int,
            widget: Widget,
            inflater: LayoutInflater,
            widgetContext: WidgetContext?,
            onItemClickListener: (Int) -> Unit,
            container: ViewGroup,
            showBottomDivider: Boolean,
        ): View

        fun createSkeletonView(
            position: Int,
            widget: Widget,
            inflater: LayoutInflater,
            container: ViewGroup,
            showBottomDivider: Boolean,
        ): View
    }

    init {
        orientation = VERTICAL
    }

    fun setWidgets(
        widgets: List<Widget>,
        factories: Map<Class<out Widget>, WidgetFactory>,
        languageProvider: LanguageProvider,
        widgetContext: WidgetContext?,
        onItemClick: (Widget, Int) -> Unit,
        onSeeAll: (Widget) -> Unit,
    ) {
        removeAllViews()
        val inflater = LayoutInflater.from(context)
        widgets.forEach { widget ->
            val factory = factories[widget.javaClass] ?: return@forEach
            widget.getTitle(languageProvider)?.let { addView(text(it, R.style.WidgetTitle)) }
            val count = (widget as? Widget.LinkWidget)?.items?.size ?: (widget as? Widget.UserWidget)?.getUsers()?.size
                ?: (widget as? Widget.FileListWidget)?.getFiles()?.size ?: 1
            // A file list has no "see all" of its own: all the files the page loaded show.
            val shown = if (widget is Widget.FileListWidget) count else count.coerceAtMost(MAX_ROWS)
            repeat(shown) { position ->
                addView(factory.createView(position, widget, inflater, widgetContext, { onItemClick(widget, it) }, this, position < shown - 1))
            }
            if (count > shown) {
                addView(text(context.getString(R.string.widget_see_all), R.style.WidgetSeeAll).apply {
                    id = R.id.widget_see_all
                    setOnClickListener { onSeeAll(widget) }
                })
            }
        }
    }

    private fun text(value: String, style: Int) = TextView(context, null, 0, style).apply { text = value }

    companion object {
        const val MAX_ROWS = 3
    }
}
