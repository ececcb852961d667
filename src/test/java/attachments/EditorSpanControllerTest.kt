/*
 * Attaches EditorSpanController to a real EditText under Robolectric and records each link it
 * reports. Typing appends one character at a time, while a paste appends the whole URL at once,
 * and the tests expect a report at a different moment for each.
 */
package attachments

import android.text.style.URLSpan
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A link written in the post editor is reported once it is complete, a pasted one at once, and
 * text set while the controller is detached is left alone.
 */
@RunWith(RobolectricTestRunner::class)
class EditorSpanControllerTest {

    private val editText = EditText(ApplicationProvider.getApplicationContext())
    private val controller = EditorSpanController()
    private val detected = mutableListOf<String?>()

    @Test
    fun typedLinkIsReportedOnceComplete() {
        controller.attach(editText) { detected += it }

        "See https://northwind.example/news".forEach { editText.text.append(it) }
        // Nothing is reported while the URL is still being typed character by character.
        assertEquals(emptyList<String>(), detected)

        // The text typed after the URL ends it, which brings one report and one URLSpan.
        editText.text.append(" today")

        assertEquals(listOf("https://northwind.example/news"), detected)
        // Exactly one URLSpan covers the whole text, so the link was spanned once.
        assertEquals(1, editText.text.getSpans(0, editText.text.length, URLSpan::class.java).size)
    }

    @Test
    fun pastedLinkIsReportedAtOnce() {
        controller.attach(editText) { detected += it }

        editText.text.append("Read ")
        // One append carrying the full URL is reported with no text after it.
        editText.text.append("https://northwind.example/canteen")

        assertEquals(listOf("https://northwind.example/canteen"), detected)
    }

    @Test
    fun textSetWhileDetachedIsNotReported() {
        controller.attach(editText) { detected += it }
        // After detach, nothing is reported for the text set next, even though the URL there is
        // followed by a space.
        controller.detach(editText)

        editText.setText("Draft with https://northwind.example/draft ")

        assertEquals(emptyList<String>(), detected)
    }
}
