/*
 * Shows a full-screen list of locales from the injected provider so the user can pick one, and
 * returns the choice to the calling activity. The activity reads the current language and country
 * from its intent, removes locales with duplicate labels, sorts by label and hands the list to
 * nested helper classes that build the scaffold, top bar and rows. Tapping a row sets RESULT_OK
 * with the chosen language and country, and the close button sets RESULT_CANCELED. Either action
 * finishes the activity, so callers should start it with createIntent and read the two public
 * result keys.
 */
package com.calvinor.android.features.post.ui.save

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import components.ComposerFlags
import designsystem.AppTheme
import components.SelectionControl
import java.util.Locale
import javax.inject.Inject
import language.Language
import language.LanguageLabels
import language.LanguageProvider
import listitem.ListItem
import listitem.ListItemState
import navigation.NavigationButton
import navigation.TopNavigationBar
import navigation.TopNavigationState
import app.resources.ResourceIds2

class SelectLanguageActivity : Hilt_SelectLanguageActivity() {

    @Inject
    lateinit var languageProvider: LanguageProvider

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        // Either extra may be absent or null, for example when createIntent received no language.
        // A null value matches no locale, so no row starts checked.
        val selectedLang = intent.extras?.getString(EXTRA_LANG)
        val selectedCountry = intent.extras?.getString(EXTRA_COUNTRY)

        // distinctBy keeps only the first locale for each label, so locales that share a label
        // appear once. Sorting then uses the same label, which keeps the displayed order matching
        // the displayed text.
        val locales = languageProvider.locales
            .distinctBy { LanguageLabels.label(it, it) }
            .sortedWith(LocaleNameComparator())
        setContent {
            AppTheme {
                val scaffoldContent = ScaffoldContent(
                    activity = this@SelectLanguageActivity,
                    languages = locales,
                    selectedLanguage = selectedLang,
                    selectedCountry = selectedCountry,
                )
                scaffoldContent.Content()
            }
        }
    }

    private class LocaleNameComparator : Comparator<Locale> {
        /**
         * The labels are compared with their natural String order, which is case-sensitive and
         * ignores the device collation.
         */
        override fun compare(o1: Locale, o2: Locale): Int {
            val o1Label = LanguageLabels.label(o1, o1)
            val o2Label = LanguageLabels.label(o2, o2)
            return compareValues(o1Label, o2Label)
        }
    }

    /**
     * Holds the screen's inputs and passes them down to the top bar and list builders, so each
     * composable receives plain values instead of reading from the activity.
     */
    private class ScaffoldContent(
        private val activity: SelectLanguageActivity,
        private val languages: List<Locale>,
        private val selectedLanguage: String?,
        private val selectedCountry: String?
    ) {

        @Composable
        fun Content() {
            Scaffold(
                contentWindowInsets = WindowInsets.systemBars,
                scaffoldState = rememberScaffoldState(),
                topBar = { TopBarContent(activity = activity).Content() },
            ) { paddingValues ->
                LazyListContent(
                    languages = languages,
                    selectedLanguage = selectedLanguage,
                    selectedCountry = selectedCountry,
                    activity = activity
                ).Content(paddingValues = paddingValues)
            }
        }

    }

    private class TopBarContent(
        private val activity: SelectLanguageActivity
    ) {

        @Composable
        fun Content() {
            // remember keyed on the activity returns the same lambda across recompositions, so the
            // close button is not handed a new callback on each pass.
            val closeAction: () -> Unit = remember(activity) {
                {
                    closeActivity(activity = activity)
                }
            }

            TopNavigationBar(
                additionalAction = TopNavigationState.Action(
                    actionTitle = ComposerFlags.fromResource(ResourceIds2.selectLanguageTitle),
                    action = NavigationButton.Close(closeAction),
                ),
            )
        }

        private companion object {
            /**
             * Finishes with RESULT_CANCELED and no data intent, so the caller sees no selected
             * language or country.
             */
            private fun closeActivity(activity: SelectLanguageActivity) {
                activity.setResult(Activity.RESULT_CANCELED)
                activity.finish()
            }
        }

    }

    private class LazyListContent(
        private val languages: List<Locale>,
        private val selectedLanguage: String?,
        private val selectedCountry: String?,
        private val activity: SelectLanguageActivity,
    ) {

        @Composable
        fun Content(paddingValues: PaddingValues) {
            // The scaffold's padding goes to contentPadding, so the first and last rows clear the
            // top bar and system bars while still scrolling under them.
            LazyColumn(contentPadding = paddingValues) {
                populateItems(
                    list = languages,
                    selectedLanguage = selectedLanguage,
                    selectedCountry = selectedCountry,
                    activity = activity
                )
            }
        }

        private companion object {
            private fun LazyListScope.populateItems(
                list: List<Locale>,
                selectedLanguage: String?,
                selectedCountry: String?,
                activity: SelectLanguageActivity
            ) {
                // With key set to null, rows are identified by position; the list is fixed for the
                // activity's lifetime, so positions stay stable.
                items(
                    count = list.size,
                    key = null,
                    contentType = { null },
                    itemContent = { index ->
                        LanguageItemContent(
                            list = list,
                            selectedLanguage = selectedLanguage,
                            selectedCountry = selectedCountry,
                            activity = activity
                        ).Content(index = index)
                    }
                )
            }
        }
    }

    private class LanguageItemContent(
        private val list: List<Locale>,
        private val selectedLanguage: String?,
        private val selectedCountry: String?,
        private val activity: SelectLanguageActivity
    ) {

        @Composable
        fun Content(index: Int) {
            val locale = list[index]
            val resource = ComposerFlags.fromText(LanguageLabels.label(locale, locale))
            // A row is checked only when both language and country equal the incoming extras. For
            // example, a selection of "pt" and "BR" checks pt-BR but not pt-PT.
            val isChecked =
                locale.language == selectedLanguage &&
                        locale.country == selectedCountry
            ListItem(
                ListItemState(
                    content = resource,
                    action = SelectionControl.Radio(selected = isChecked, onSelected = NoOpBooleanCallback),
                    onItemSelect = remember(locale, activity) {
                        LanguageSelectedAction(activity = activity, locale = locale)
                    }
                )
            )
        }

    }

    private class LanguageSelectedAction(
        private val activity: SelectLanguageActivity,
        private val locale: Locale
    ): () -> Unit {

        private fun selectLanguage() {
            // The result must be set before finish so it is delivered to the caller. Both extras
            // are always written, even when the locale has no country.
            activity.setResult(
                Activity.RESULT_OK,
                Intent().apply {
                    putExtra(EXTRA_SELECTED_LANGUAGE, locale.language)
                    putExtra(EXTRA_SELECTED_COUNTRY, locale.country)
                }
            )
            activity.finish()
        }

        override fun invoke() {
            selectLanguage()
        }

    }

    /**
     * Shared no-op listener that satisfies the radio control's required callback.
     */
    private object NoOpBooleanCallback : (Boolean) -> Unit {
        override fun invoke(p1: Boolean) {
        }
    }

    companion object {

        /**
         * A null language produces an intent whose two extras are null, which the screen treats as
         * no selection.
         */
        fun createIntent(context: Context, language: Language?): Intent {
            val intent = Intent(context, SelectLanguageActivity::class.java)
            // forLanguageTag splits a tag such as "pt-BR" into language "pt" and country "BR",
            // which are the same two fields the screen compares against each locale.
            val locale = language?.let { Locale.forLanguageTag(it.tag) }
            intent.putExtra(EXTRA_LANG, locale?.language)
            intent.putExtra(EXTRA_COUNTRY, locale?.country)
            return intent
        }

        /**
         * Input keys are private and used only between createIntent and onMAMCreate. The two
         * result keys below are public so callers can read the returned choice.
         */
        private const val EXTRA_LANG = "com.hm.thecircle.extra.LANG"
        private const val EXTRA_COUNTRY = "com.hm.thecircle.extra.COUNTRY"
        const val EXTRA_SELECTED_LANGUAGE = "com.hm.thecircle.extra.selectedLanguage"
        const val EXTRA_SELECTED_COUNTRY = "com.hm.thecircle.extra.selectedCountry"
    }
}
