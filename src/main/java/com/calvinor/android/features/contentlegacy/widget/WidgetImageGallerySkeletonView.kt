/*
 * A placeholder for an image gallery. It inflates the shared skeleton layout into itself, and the
 * skeleton animator animates it.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.calvinor.android.R
import com.calvinor.android.widget.SkeletonAnimator

/** The placeholder of an image gallery while it loads. */
class WidgetImageGallerySkeletonView(context: Context) : FrameLayout(context) {

    /**
     * Hands this whole view to the animator.
     */
    fun setData(skeletonAnimator: SkeletonAnimator) = skeletonAnimator.animate(this)

    companion object {
        fun from(inflater: LayoutInflater, parent: ViewGroup): WidgetImageGallerySkeletonView =
            WidgetImageGallerySkeletonView(parent.context).apply {
                inflater.inflate(R.layout.widget_skeleton, this, true)
            }
    }
}
