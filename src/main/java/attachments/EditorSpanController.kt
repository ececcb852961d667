package attachments

import android.text.Editable
import android.text.Spanned
import android.text.style.URLSpan
import android.util.Patterns
import android.widget.EditText
import textwatch.SimpleTextWatcher

/**
 * Finds the links a person writes or pastes into an editor while it is attached: each link marked
 * as one once complete (followed by a space or pasted whole) and reported once. Text set while the
 * controller is detached is not looked at.
 */
class EditorSpanController {

    fun interface OnLinkDetectedListener {
        fun onLinkDetected(url: String?)
    }

    private val watchers = HashMap<EditText, LinkWatcher>()

    fun attach(editText: EditText, listener: OnLinkDetectedListener) {
        detach(editText)
        val watcher = LinkWatcher(listener)
        watchers[editText] = watcher
        editText.addTextChangedListener(watcher)
    }

    fun detach(editText: EditText) {
        watchers.remove(editText)?.let { editText.removeTextChangedListener(it) }
    }

    private class LinkWatcher(private val listener: OnLinkDetectedListener) : SimpleTextWatcher {
        // The end of the text inserted by a paste of more than one character, else -1.
        private var pastedEnd = -1

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            pastedEnd = if (count > 1) start + count else -1
        }

        override fun afterTextChanged(s: Editable?) {
            val text = s ?: return
            val matcher = Patterns.WEB_URL.matcher(text)
            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                val isComplete = (end < text.length && text[end].isWhitespace()) || end == pastedEnd
                if (!isComplete || text.getSpans(start, end, URLSpan::class.java).isNotEmpty()) continue

                val url = text.substring(start, end)
                text.setSpan(URLSpan(url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                listener.onLinkDetected(url)
            }
        }
    }
}
