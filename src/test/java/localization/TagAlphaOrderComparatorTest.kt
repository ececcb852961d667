package localization

import language.Language
import language.LanguageProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import tags.Tag

/**
 * A post's tags are listed alphabetically by the names the person reads, accented letters with
 * their base letter.
 */
class TagAlphaOrderComparatorTest {

    private val french = object : LanguageProvider {
        override val languages = listOf(Language("fr-FR"))
    }

    @Test
    fun tagsSortByTheirNameInThePersonsLanguage() {
        val tags = listOf(
            Tag("t-events", mapOf("en" to "Events", "fr" to "Événements")),
            Tag("t-canteen", mapOf("en" to "Canteen", "fr" to "Cantine")),
            Tag("t-hr", mapOf("en" to "People", "fr" to "Ressources humaines")),
            Tag("t-office", mapOf("en" to "Office")),
        )

        val sorted = tags.sortedWith(TagAlphaOrderComparator(french))

        assertEquals(listOf("t-canteen", "t-events", "t-office", "t-hr"), sorted.map { it.id })
    }
}
