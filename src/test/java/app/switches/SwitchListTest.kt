package app.switches

import androidx.activity.ComponentActivity
import android.content.ComponentName
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.text.input.KeyboardType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A checked switch's number over its maximum is kept as typed, with a message; one within it
 * clears the message.
 */
@RunWith(RobolectricTestRunner::class)
class SwitchListTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aNumberOverTheMaximumIsKeptWithAMessage() {
        var latest: List<RenderingType> = emptyList()
        val limit = RenderingType(
            key = "limit",
            title = "Limit votes",
            isChecked = true,
            switchItemText = SwitchItemText(value = "3", keyboardType = KeyboardType.Number, maxValue = 10),
        )
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        ActivityScenario.launch(ComponentActivity::class.java).onActivity {
            it.setContent { SwitchList(pollSwitchItems = listOf(limit), onSwitchesChanged = { items -> latest = items }) }
        }

        compose.onNodeWithText("3").performTextReplacement("12")
        compose.waitForIdle()
        assertEquals("12", latest.single().switchItemText?.value)
        assertEquals("The value can't be more than 10", latest.single().description?.text)
        compose.onNodeWithText("The value can't be more than 10").assertExists()

        compose.onNodeWithText("12").performTextReplacement("7")
        compose.waitForIdle()
        assertEquals("7", latest.single().switchItemText?.value)
        assertNull(latest.single().description)
    }
}
