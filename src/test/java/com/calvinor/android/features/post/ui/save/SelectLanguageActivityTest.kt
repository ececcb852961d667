/*
 * Compose UI tests launch SelectLanguageActivity for a result through ActivityScenario and assert
 * what it returns. The preferred language is written to local storage before launch so that French
 * appears in the list alongside the current selection. Picking a row should finish with RESULT_OK
 * and the language split into language and country extras, while the close button should finish
 * with RESULT_CANCELED and no data. Each scenario is closed at the end of its test.
 */
package com.calvinor.android.features.post.ui.save

import android.app.Activity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.language.PreferredLanguageLocalDataSource
import com.calvinor.android.CalviNorApplication
import language.Language
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Picking the language of a post's video subtitles: the person's languages are listed by their own
 * names, and the one picked goes back to the editor; closing picks none.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rUS")
class SelectLanguageActivityTest {

    /**
     * An empty compose rule is used because ActivityScenario, not the rule, launches the activity.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: CalviNorApplication = ApplicationProvider.getApplicationContext()

    @Test
    fun pickedLanguageGoesBack() {
        // Written before launch so the list built when the activity starts includes this language.
        PreferredLanguageLocalDataSource(app).preferredLanguage = "fr-FR"
        // en-US is passed as the language already chosen in the editor.
        val scenario = ActivityScenario.launchActivityForResult<SelectLanguageActivity>(
            SelectLanguageActivity.createIntent(app, Language("en-US")),
        )

        compose.onNodeWithText("Select a language").assertExists()
        compose.onNodeWithText("English (United States)").assertExists()
        // Languages are labelled in their own language, so French appears as "Français (France)".
        compose.onNodeWithText("Français (France)").performClick()

        // scenario.result waits for the activity to finish before returning.
        val result = scenario.result
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The tag fr-FR comes back split: "fr" in the language extra and "FR" in the country
        // extra.
        assertEquals("fr", result.resultData.getStringExtra(SelectLanguageActivity.EXTRA_SELECTED_LANGUAGE))
        assertEquals("FR", result.resultData.getStringExtra(SelectLanguageActivity.EXTRA_SELECTED_COUNTRY))
        scenario.close()
    }

    @Test
    fun closingPicksNone() {
        // A null current language: nothing chosen yet.
        val scenario = ActivityScenario.launchActivityForResult<SelectLanguageActivity>(
            SelectLanguageActivity.createIntent(app, null),
        )

        compose.onNodeWithContentDescription("Close").performClick()

        assertEquals(Activity.RESULT_CANCELED, scenario.result.resultCode)
        // Cancelling returns no intent at all, not an empty one.
        assertNull(scenario.result.resultData)
        scenario.close()
    }
}
