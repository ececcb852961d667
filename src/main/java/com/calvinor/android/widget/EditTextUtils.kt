package com.calvinor.android.widget

import android.text.Spanned
import android.text.TextWatcher
import android.widget.EditText

/**
 * Replaces an editor's text from the screen's state without its watcher taking it for typing.
 */
object EditTextUtils {
    fun setTextSilently(editText: EditText, text: String?, watcher: TextWatcher) {
        editText.removeTextChangedListener(watcher)
        editText.setText(text)
        editText.addTextChangedListener(watcher)
    }

    fun setSpannedTextSilently(editText: EditText, text: Spanned?, watcher: TextWatcher) {
        editText.removeTextChangedListener(watcher)
        editText.setText(text)
        editText.addTextChangedListener(watcher)
    }
}
