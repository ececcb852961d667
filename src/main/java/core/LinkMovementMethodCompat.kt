/*
 * Sends taps on a TextView's URLSpans to a listener instead of opening them; every other touch,
 * and a lift that lands off a URLSpan, goes to LinkMovementMethod.
 */
package core

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

/** Taps on a text's web links go to the listener; its other tappable parts act as their own. */
class LinkMovementMethodCompat(private val listener: OnLinkClickListener) : LinkMovementMethod() {

    interface OnLinkClickListener {
        fun onLinkClick(url: String)
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val layout = widget.layout
            // Touch coordinates less padding plus scroll give the point in the text layout's own
            // space, so the offset matches what was tapped.
            val line = layout.getLineForVertical(event.y.toInt() - widget.totalPaddingTop + widget.scrollY)
            val offset = layout.getOffsetForHorizontal(line, event.x - widget.totalPaddingLeft + widget.scrollX)
            buffer.getSpans(offset, offset, URLSpan::class.java).firstOrNull()?.let {
                listener.onLinkClick(it.url)
                return true
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }
}
