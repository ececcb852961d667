/*
 * Unit tests of WatchableCursorEditText, built on a context themed with the app theme. One test
 * checks that a collapsed selection reaches the listener as a cursor position and a range as a
 * selection. The other checks that content committed through the field's input connection reaches
 * the InputContentListener set with setInputConnection. Listeners are attached after any setup
 * that could fire them, so only the calls under test are recorded.
 */
package com.calvinor.android.features.post.ui.save.widget

import android.content.ClipDescription
import android.net.Uri
import android.view.inputmethod.EditorInfo
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.test.core.app.ApplicationProvider
import com.calvinor.android.R
import com.calvinor.android.widget.InputContentListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The post editor's field reports cursor moves and selections apart, and takes an image a keyboard
 * commits.
 */
@RunWith(RobolectricTestRunner::class)
class WatchableCursorEditTextTest {

    /**
     * JUnit creates a new test instance per method, so each test gets a fresh field.
     */
    private val editText = WatchableCursorEditText(
        ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_CalviNor),
    )

    @Test
    fun cursorAndSelectionAreReportedApart() {
        val events = mutableListOf<String>()
        // Text is set before the listener is attached, so any selection change it causes is not
        // recorded.
        editText.setText("Hello @Ada")
        editText.setCursorChangeListener(object : WatchableCursorEditText.CursorChangeListener {
            override fun onSelectionChanged(selectionStart: Int, selectionEnd: Int) {
                events += "selection $selectionStart-$selectionEnd"
            }

            override fun onCursorPositionChanged(cursorPosition: Int) {
                events += "cursor $cursorPosition"
            }
        })

        // A start equal to end counts as a cursor move: setSelection(3) yields "cursor 3".
        editText.setSelection(3)
        // A range is reported as a selection; 6 to 10 spans "@Ada" in "Hello @Ada".
        editText.setSelection(6, 10)

        assertEquals(listOf("cursor 3", "selection 6-10"), events)
    }

    @Test
    fun keyboardImageGoesToTheListener() {
        val committed = mutableListOf<Uri>()
        editText.setInputConnection(object : InputContentListener {
            override fun onCommitContent(inputContentInfo: InputContentInfoCompat): Boolean {
                committed += inputContentInfo.contentUri
                // Returning true marks the content as taken, which commitContent passes back as
                // taken.
                return true
            }
        })
        val editorInfo = EditorInfo()
        // The !! fails the test if the widget offers no input connection.
        val connection = editText.onCreateInputConnection(editorInfo)!!
        val image = Uri.parse("content://keyboard/images/1.gif")

        // The editorInfo filled by onCreateInputConnection is passed, since commitContent checks
        // the content's MIME type against the types declared there; flags 0 asks for no read
        // permission.
        val taken = InputConnectionCompat.commitContent(
            connection, editorInfo,
            InputContentInfoCompat(image, ClipDescription("gif", arrayOf("image/gif")), null),
            0, null,
        )

        assertEquals(true, taken)
        assertEquals(listOf(image), committed)
    }
}
