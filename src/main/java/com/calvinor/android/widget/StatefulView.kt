/*
 * The empty text, error block and spinner are children of this frame, stacked and centred, while
 * the data view is only referenced, so it may live anywhere in the screen's layout. setState
 * records the state and shows the one view that matches it, hiding the rest, and setDataView
 * applies the recorded state to a view handed over later. The view starts in the loading state.
 */
package com.calvinor.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import app.resources.ResourceIds2

/**
 * Shows one of a screen's states in place of its content: the content itself (its data view), an
 * empty message, an error, or progress while loading.
 */
class StatefulView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private var dataView: View? = null
    private var state = STATE_LOADING

    private val emptyView = TextView(context).apply {
        gravity = Gravity.CENTER
        setText(ResourceIds2.statefulEmpty)
    }
    private val errorTitleView = TextView(context).apply {
        gravity = Gravity.CENTER
        setText(ResourceIds2.statefulErrorTitle)
    }
    /**
     * Starts without text; only setErrorSubtitle fills it, and null clears it again.
     */
    private val errorSubtitleView = TextView(context).apply { gravity = Gravity.CENTER }
    private val errorView = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        addView(errorTitleView)
        addView(errorSubtitleView)
    }
    private val progressView = ProgressBar(context)

    init {
        // Each child gets its own copy of these centred params instead of sharing one instance.
        val centred = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        addView(emptyView, LayoutParams(centred))
        addView(errorView, LayoutParams(centred))
        addView(progressView, LayoutParams(centred))
        // Run after all children are added so the spinner alone is visible at first.
        setState(STATE_LOADING)
    }

    /** The view that shows the content, in this view or elsewhere on screen. */
    fun setDataView(view: View) {
        dataView = view
        // A data view given after setState still matches the current state, for example hidden
        // while loading.
        view.visibility = if (state == STATE_DATA) VISIBLE else GONE
    }

    fun setErrorTitle(@StringRes title: Int) {
        errorTitleView.setText(title)
    }

    fun setErrorSubtitle(subtitle: CharSequence?) {
        errorSubtitleView.text = subtitle
    }

    /** One of [STATE_DATA], [STATE_EMPTY], [STATE_ERROR] and [STATE_LOADING]. */
    fun setState(state: Int) {
        // A value other than the four constants hides every view, the data view included.
        this.state = state
        dataView?.visibility = if (state == STATE_DATA) VISIBLE else GONE
        emptyView.visibility = if (state == STATE_EMPTY) VISIBLE else GONE
        errorView.visibility = if (state == STATE_ERROR) VISIBLE else GONE
        progressView.visibility = if (state == STATE_LOADING) VISIBLE else GONE
    }

    companion object {
        const val STATE_DATA = 1
        const val STATE_EMPTY = 2
        const val STATE_ERROR = 3
        const val STATE_LOADING = 4
    }
}
