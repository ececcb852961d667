package com.calvinor.android.features.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.view.MarginLayoutParamsCompat
import androidx.core.view.ViewCompat
import com.microsoft.intune.mam.client.view.MAMViewGroup
import app.resources.Dimens
import app.resources.Layouts
import un.TagItem

class TagGroupView
@JvmOverloads
constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : MAMViewGroup(context, attrs, defStyleAttr) {

    // This is called when the "+N" counter is tapped; while null, the tap does nothing.
    var onRemainingTagCounterClickListener: (() -> Unit)? = null
    private val horizontalSpacing: Int
    private val verticalSpacing: Int
    // This single counter view is reused and re-added on every setTags call, always as the last
    // child.
    private val counterView: TextView = LayoutInflater
            .from(context).inflate(Layouts.tagGroupCounter, this, false) as TextView
    private var maxLines: Int = 0
    init {
        verticalSpacing = context.resources.getDimensionPixelSize(Dimens.tagGroupSpacing)
        horizontalSpacing = context.resources.getDimensionPixelSize(Dimens.tagGroupSpacing)
        counterView.setOnClickListener { onCounterClick(it) }
        // -1 means no line limit, because onMeasure only caps lines when maxLines is above 0.
        maxLines = -1
    }

    private fun getChildWidthWithMargins(child: View, widthMeasureSpec: Int, heightMeasureSpec: Int): Int {
        measureChild(child, widthMeasureSpec, heightMeasureSpec)
        val lp = child.layoutParams
        var left = 0
        var right = 0
        if (lp is MarginLayoutParams) {
            left = lp.leftMargin
            right = lp.rightMargin
        }
        return left + right + child.measuredWidth
    }

    private fun measureCounter(totalChildCount: Int, widthMeasureSpec: Int, heightMeasureSpec: Int): Int {
        // This overwrites the counter text as a side effect; onMeasure sets the final text after
        // the loop.
        counterView.text = "+$totalChildCount"
        return getChildWidthWithMargins(counterView, widthMeasureSpec, heightMeasureSpec)
    }

    private fun <T> dispatchTagClick(tagItem: TagItem<T>, view: View) {
        tagItem.onClick?.invoke(tagItem.value)
    }

    private fun onCounterClick(view: View) {
        onRemainingTagCounterClickListener?.invoke()
    }

    fun setMode(mode: DisplayMode) {
        maxLines = mode.lines
        requestLayout()
        invalidate()
    }

    fun <T> setTags(tags: List<TagItem<T>>?) {
        // This also detaches the counter, so a null or empty list leaves no children and onLayout
        // returns early.
        removeAllViews()
        if (tags.isNullOrEmpty()) {
            return
        }
        tags.forEach { tagItem ->
            val tagView = LayoutInflater
                    .from(context).inflate(Layouts.tagGroupItem, this, false) as TextView
            tagView.text = tagItem.label
            tagView.setOnClickListener {
                dispatchTagClick(tagItem, it)
            }
            addView(tagView)
        }
        // The counter must stay last, because onMeasure treats childCount - 1 as the counter and
        // childCount - 2 as the last tag.
        addView(counterView)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize: Int = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode: Int = MeasureSpec.getMode(widthMeasureSpec)

        val heightSize: Int = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode: Int = MeasureSpec.getMode(heightMeasureSpec)

        val maxWidth: Int =
            when (widthMode) {
                // With UNSPECIFIED the line width is effectively unbounded, so tags never wrap.
                MeasureSpec.AT_MOST -> widthSize
                MeasureSpec.EXACTLY -> widthSize
                else -> Int.MAX_VALUE
            }

        var currentLineWidth: Int = paddingLeft
        var childTop: Int = paddingTop
        var childBottom: Int = paddingTop
        var childRight: Int
        var maxChildRight = 0
        val lineRight = maxWidth - paddingRight
        val childrensCount = childCount
        var lineCount = 1
        // The counter is made visible before every pass and hidden again at the end if nothing
        // overflowed.
        counterView.visibility = VISIBLE
        var remainingTagCount = 0
        var isMaxLineCountExceeded = false
        for (index in 0 until childrensCount) {
            val child = getChildAt(index)
            // Until the limit is hit, the counter is skipped. After that, the remaining tags are
            // hidden and counted, and the counter is placed like a normal tag after the last
            // visible one.
            if (child != counterView || isMaxLineCountExceeded) {
                if (child != counterView && isMaxLineCountExceeded) {
                    remainingTagCount++
                    child.visibility = GONE
                } else {
                    child.visibility = VISIBLE
                    measureChild(child, widthMeasureSpec, heightMeasureSpec)
                    val lp: LayoutParams = child.layoutParams
                    var leftMargin: Int
                    var rightMargin: Int
                    if (lp is MarginLayoutParams) {
                        // Determine the childs left and right margins
                        leftMargin = lp.leftMargin
                        rightMargin = lp.rightMargin
                    } else {
                        leftMargin = 0
                        rightMargin = 0
                    }
                    childRight = currentLineWidth + leftMargin
                    // Only the left margin is counted when checking for a wrap; the right margin
                    // is added only once the child is placed.
                    if (childRight + child.measuredWidth > lineRight) {
                        // We need a new row
                        lineCount++
                        currentLineWidth = paddingLeft
                        // move to the next row, below the previous child
                        childTop = childBottom + verticalSpacing
                    }
                    childRight = currentLineWidth + leftMargin + child.measuredWidth
                    childBottom = childTop + child.measuredHeight
                    if (childRight > maxChildRight) {
                        maxChildRight = childRight
                    }
                    // For example, a width of 16 plus a 100 px tag with 4 px margins on each side
                    // and 8 px spacing gives 132.
                    currentLineWidth += child.measuredWidth + leftMargin + rightMargin + horizontalSpacing
                    if (index == childCount - 1) {
                        // we are positioning the last child : adjust the child's right margin
                        maxChildRight += rightMargin
                    }
                    // stop at the max line count once the next child and the counter don't fit on this line
                    if (index < childCount - 2) {
                        val nextChild = getChildAt(index + 1)
                        // The counter is sized with the count of children from this one onward,
                        // including the counter itself. For example, index 2 of 10 children gives
                        // "+8".
                        val effectiveWidth = getChildWidthWithMargins(nextChild, widthMeasureSpec, heightMeasureSpec) + measureCounter(childCount - index, widthMeasureSpec, heightMeasureSpec)
                        if (currentLineWidth + effectiveWidth > lineRight) {
                            // EXPANDED (-1) never sets the flag, so every tag stays visible.
                            if (maxLines > 0 && lineCount >= maxLines) {
                                isMaxLineCountExceeded = true
                            }
                        }
                    }
                }
            }
        }
        // When the limit is hit, the counter shows how many tags were hidden; otherwise GONE keeps
        // it out of layout and size.
        if(isMaxLineCountExceeded) {
            counterView.text = "+$remainingTagCount"
        } else {
            counterView.visibility = GONE
        }

        val width: Int = resolveSize(widthSize, widthMode, maxChildRight + paddingRight)
        val height: Int = resolveSize(heightSize, heightMode, childBottom + paddingBottom)
        setMeasuredDimension(width, height)
    }

    /**
     * Determines the size of the view given available constraints
     * depending on the mode.
     *
     * @param measuredSize Size determined by the measure spec (in pixels)
     * @param mode         Mode determined by the measure spec
     * @param otherSize    The size of the contents (in pixels)
     * @return Size of the view (in pixels)
     */
    private fun resolveSize(measuredSize: Int, mode: Int, otherSize: Int): Int {
        return when (mode) {
            MeasureSpec.EXACTLY -> measuredSize
            // AT_MOST shrinks to the content but never goes past the parent's limit.
            MeasureSpec.AT_MOST -> Math.min(otherSize, measuredSize)
            else -> otherSize
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val childCount = childCount
        // nothing to lay out without children
        if (childCount == 0) {
            return
        }
        val isRtl = ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL

        // xOffset is always incremented from the "start",
        // i.e. left for LTR and right for RTL.
        val startOffset = if (isRtl) paddingRight else paddingLeft
        val endOffset = if (isRtl) paddingLeft else paddingRight
        // end offset is always subtracted from the available width
        val maxChildWidth = right - left - endOffset
        // y offset a line progresses
        var yOffset = paddingTop
        // bottom of the last laid out child
        var childBottom = paddingTop
        // x offset a line progresses
        var xOffset = startOffset

        // iterate through the layout children
        for (childIndex in 0 until childCount) {
            val child = getChildAt(childIndex)
            // Hidden tags and a hidden counter take no space. Line breaks are worked out again
            // here from the final width.
            if (child.visibility == GONE) {
                continue
            }
            // get the position params for the current child
            val layoutParams = child.layoutParams
            // start margin of the child
            var childXMargin = 0
            // end margin of the child
            var childYMargin = 0

            if (layoutParams is MarginLayoutParams) {
                // Determine the children start and end margins
                childXMargin = MarginLayoutParamsCompat.getMarginStart(layoutParams)
                childYMargin = MarginLayoutParamsCompat.getMarginEnd(layoutParams)
            }

            // If the child won't fit in the current row based on the maxChildWidth...
            if (xOffset + childXMargin + child.measuredWidth > maxChildWidth) {
                // Set the child to the new row.

                // start the row below the previous child,
                // including the vertical spacing
                yOffset = childBottom + verticalSpacing
                // reset back to the startOffset of the child
                // to "reset" to the beginning of the row
                xOffset = startOffset
            }

            // By default, the x positions are for LTR mode.
            // Make the necessary adjustments for RTL.
            var xStart = xOffset + childXMargin
            var xEnd = xOffset + childXMargin + child.measuredWidth
            childBottom = yOffset + child.measuredHeight
            if (isRtl) {
                // invert xStart and xEnd
                xStart = maxChildWidth - (xOffset + childXMargin + child.measuredWidth)
                xEnd = maxChildWidth - (xOffset + childXMargin)
            }

            // lay out the child and move the offset
            child.layout(
                xStart,
                yOffset,
                xEnd,
                childBottom
            )
            xOffset += (
                childXMargin + childYMargin + child.measuredWidth + horizontalSpacing
            )
        }
    }

    // lines at or below 0 means no limit on lines.
    enum class DisplayMode constructor(val lines: Int) {
        /**
         * Display tags on a single line
         */
        SINGLE_LINE(1),
        TWO_LINES(2),
        EXPANDED(-1);

    }

    companion object
}
