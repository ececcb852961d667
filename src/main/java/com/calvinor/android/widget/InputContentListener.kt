package com.calvinor.android.widget

import androidx.core.view.inputmethod.InputContentInfoCompat

/**
 * Receives content a keyboard commits into an editor, such as an image or a GIF; returns whether it
 * was taken.
 */
interface InputContentListener {
    fun onCommitContent(inputContentInfo: InputContentInfoCompat): Boolean
}
