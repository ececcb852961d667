package localization

import java.text.Collator
import java.util.Locale
import language.LanguageProvider
import tags.Tag

/**
 * Orders tags alphabetically by the names the person reads them under, as their language sorts
 * words (accents and case after the letters).
 */
class TagAlphaOrderComparator(private val languageProvider: LanguageProvider) : Comparator<Tag> {

    private val collator: Collator by lazy {
        Collator.getInstance(Locale.forLanguageTag(languageProvider.currentLanguage.tag))
    }

    override fun compare(o1: Tag, o2: Tag): Int =
        collator.compare(o1.localizedName(languageProvider), o2.localizedName(languageProvider))
}
