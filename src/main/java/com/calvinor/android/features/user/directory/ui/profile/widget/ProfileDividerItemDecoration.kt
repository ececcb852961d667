/*
 * Draws a horizontal divider above every profile row in a RecyclerView except the first visible
 * one, using the theme's listDivider drawable. The drawable and the optional left inset are
 * resolved once, in the constructor. onDraw walks the attached children in order and ignores any
 * whose holder is not a UserProfileViewHolder. When the RecyclerView clips to its padding, drawing
 * is clipped to the padded area.
 */
package com.calvinor.android.features.user.directory.ui.profile.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import logging.Logger
import app.resources.Dimens
import kotlin.math.roundToInt

class ProfileDividerItemDecoration(
    context: Context,
    withInset: Boolean
) : RecyclerView.ItemDecoration() {

    /**
     * Left offset of every divider in pixels; 0 when withInset is false.
     */
    private val dividerInset: Int

    /**
     * Scratch rectangle reused for every child and every draw pass instead of allocating a new
     * one.
     */
    private val bounds = Rect()
    private val attrs = intArrayOf(android.R.attr.listDivider)
    /**
     * Null when the theme does not define listDivider; onDraw then draws nothing.
     */
    private var divider: Drawable?

    init {
        val typedArray = context.obtainStyledAttributes(attrs)
        divider = typedArray.getDrawable(0)
        if (divider == null) {
            Logger.log("@android:attr/listDivider was not set in the theme used for this DividerItemDecoration. Please set that attribute with setDrawable()")
        }
        // The drawable is read before recycling, because the TypedArray must not be used
        // afterwards.
        typedArray.recycle()

        dividerInset = if (withInset) {
            context.resources.getDimensionPixelSize(Dimens.profileDividerInset)
        } else {
            0
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Local copy of the var, so the null check below smart-casts and the value cannot change
        // during the pass.
        val dr = divider
        if (parent.layoutManager == null || dr == null) return

        val left: Int
        val right: Int
        c.save()

        if (parent.getClipToPadding()) {
            // Example: inset 16 and paddingLeft 8 give left = 24, and the divider ends at the
            // right padding edge.
            left = dividerInset + parent.paddingLeft
            right = parent.width - parent.paddingRight
            c.clipRect(left, parent.paddingTop, right, parent.height - parent.paddingBottom)
        } else {
            left = dividerInset
            right = parent.width
        }

        val childCount = parent.childCount

        // No divider is drawn above the first profile item
        var isFirstItem = true

        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)

            val viewHolder = parent.getChildViewHolder(child)
            if (viewHolder !is UserProfileViewHolder) continue

            // The first profile row found is skipped, so dividers fall only between rows.
            if (isFirstItem) {
                isFirstItem = false
            } else {
                // This class reserves no item offsets, so the divider overlaps the top of the row.
                // translationY keeps it moving with a row that is animating.
                parent.getDecoratedBoundsWithMargins(child, bounds)
                val top = bounds.top + child.translationY.roundToInt()
                dr.setBounds(left, top, right, top + dr.intrinsicHeight)
                dr.draw(c)
            }
        }

        // Restores the state saved before the clip, so later drawing on this canvas is not
        // clipped.
        c.restore()
    }
}
