package app.text

import app.content.ContentItem

/**
 * The texts a space's content gives its tabs: an item's text is its title, and a tab's key shows
 * as it is.
 */
object ContentText {
    fun textOf(item: ContentItem): String = item.title.default

    fun render(key: String): String = key
}
