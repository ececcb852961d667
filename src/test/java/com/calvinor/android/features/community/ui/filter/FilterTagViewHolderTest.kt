/*
 * Robolectric test that binds one tag to a FilterTagViewHolder, with a language provider in place,
 * and then reads the holder's title and checkbox.
 */
package com.calvinor.android.features.community.ui.filter

import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import language.Language
import language.LanguageProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import resources.R
import tags.Tag

/**
 * A filter tag shows its name in the person's language and whether it is chosen.
 */
@RunWith(RobolectricTestRunner::class)
class FilterTagViewHolderTest {

    @Test
    fun tagShowsInThePersonsLanguageAndIsChosen() {
        // AppCompat widgets need an AppCompat theme, so the inflation context is wrapped in
        // Theme_AppCompat.
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), androidx.appcompat.R.style.Theme_AppCompat)
        val holder = FilterTagViewHolder.create(FrameLayout(context))
        // The preferred languages are fr-CA, then en-GB, while the tag only has "en" and "fr-FR".
        // Expecting the French label means the first language wins even though its region differs.
        holder.updateLanguage(object : LanguageProvider {
            override val languages = listOf(Language("fr-CA"), Language("en-GB"))
        })
        val tag = Tag("t-news", mapOf("en" to "News", "fr-FR" to "Actualités"))
        // isChecked = true must show up as a checked checkbox.
        holder.bind(tag, isChecked = true)

        assertEquals("Actualités", holder.itemView.findViewById<TextView>(R.id.filter_tag_item_title).text.toString())
        assertTrue(holder.itemView.findViewById<CheckBox>(R.id.filter_tag_item_checkbox).isChecked)
    }
}
