/*
 * A placeholder row for one file of a file list. It inflates the shared skeleton layout into
 * itself, and the skeleton animator animates it.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.calvinor.android.R
import com.calvinor.android.widget.SkeletonAnimator

/** The placeholder of a file of a file list while it loads. */
class WidgetFileListItemSkeletonView(context: Context) : FrameLayout(context) {

    var bottomDividerEnabled: Boolean = false

    /**
     * Hands this whole view to the animator.
     */
    fun setData(skeletonAnimator: SkeletonAnimator) = skeletonAnimator.animate(this)

    companion object {
        fun from(inflater: LayoutInflater, parent: ViewGroup): WidgetFileListItemSkeletonView =
            WidgetFileListItemSkeletonView(parent.context).apply {
                // Passing true attaches the inflated layout to this view, so the returned view is
                // the one that holds it.
                inflater.inflate(R.layout.widget_skeleton, this, true)
            }
    }
}
