package com.calvinor.android.features.post.ui.save.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import com.calvinor.android.widget.InputContentListener

/**
 * The post editor's text field: it tells a listener where the cursor or the selection moves, and
 * hands images a keyboard commits to an [InputContentListener].
 */
class WatchableCursorEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle,
) : AppCompatEditText(context, attrs, defStyleAttr) {

    interface CursorChangeListener {
        /** A range of text is selected. */
        fun onSelectionChanged(selectionStart: Int, selectionEnd: Int)

        /** The cursor moved, with nothing selected. */
        fun onCursorPositionChanged(cursorPosition: Int)
    }

    private var cursorChangeListener: CursorChangeListener? = null
    private var inputContentListener: InputContentListener? = null

    /** The selection being reported to the listener, while it is. */
    private var reportedSelection: Pair<Int, Int>? = null

    fun setCursorChangeListener(listener: CursorChangeListener?) {
        cursorChangeListener = listener
    }

    fun setInputConnection(listener: InputContentListener?) {
        inputContentListener = listener
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // The base constructor sets the text, and with it the selection, before this class's
        // fields exist.
        val listener = cursorChangeListener ?: return
        // Copying the text with its spans (SpannableString.valueOf) while a selection is reported
        // tells this view of the same selection again; only a selection that moved is reported.
        val selection = selStart to selEnd
        if (selection == reportedSelection) return
        val outerSelection = reportedSelection
        reportedSelection = selection
        try {
            if (selStart == selEnd) {
                listener.onCursorPositionChanged(selStart)
            } else {
                listener.onSelectionChanged(selStart, selEnd)
            }
        } finally {
            reportedSelection = outerSelection
        }
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val connection = super.onCreateInputConnection(outAttrs) ?: return null
        EditorInfoCompat.setContentMimeTypes(outAttrs, arrayOf("image/*"))
        return InputConnectionCompat.createWrapper(connection, outAttrs) { info, flags, _ ->
            val listener = inputContentListener ?: return@createWrapper false
            // The keyboard's content may only be read once this permission is asked for.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 &&
                flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION != 0
            ) {
                try {
                    info.requestPermission()
                } catch (e: Exception) {
                    return@createWrapper false
                }
            }
            listener.onCommitContent(info)
        }
    }
}
