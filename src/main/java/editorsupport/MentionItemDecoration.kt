/*
 * getItemOffsets reserves dividerHeight below each row but the last, and onDraw paints a line into
 * that gap for each attached child. Both skip rows with no adapter position and the last position,
 * so a line is drawn only where space was reserved.
 */
package editorsupport

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

/**
 * Divides the rows of the mention list with a line of the given colour and height, inset by
 * [spacing] on both sides; the last row has none below it.
 */
class MentionItemDecoration(
    @ColorInt dividerColor: Int,
    private val dividerHeight: Int,
    private val spacing: Int,
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { color = dividerColor }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // With 3 items, positions 0 and 1 get the gap; position 2, which is itemCount - 1, gets
        // none.
        if (position != RecyclerView.NO_POSITION && position < state.itemCount - 1) {
            outRect.bottom = dividerHeight
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft + spacing
        val right = parent.width - parent.paddingRight - spacing
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= state.itemCount - 1) continue
            // The line starts below the child's bottom margin, where the offset's gap begins, so
            // it fills the gap instead of covering the row.
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), (top + dividerHeight).toFloat(), paint)
        }
    }
}
