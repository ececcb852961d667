/*
 * Checks MarkdownRenderer's HTML output for bold text, links and lists, and its extraction of
 * image URLs from markdown.
 */
package markdown

import org.junit.Assert.assertEquals
import org.junit.Test

class MarkdownRendererTest {
    private val markdown = MarkdownRenderer()

    @Test
    fun rendersMarkdownAsHtml() {
        assertEquals(
            "<p><strong>Launch</strong> notes at <a href=\"https://example.com/notes\">the wiki</a></p>",
            markdown.render("**Launch** notes at [the wiki](https://example.com/notes)"),
        )
        // List items are separated by newlines, with no newline after the closing tag.
        assertEquals("<ul>\n<li>one</li>\n<li>two</li>\n</ul>", markdown.render("- one\n- two"))
    }

    @Test
    fun imageLinksAreTheImagesInTheirOrderAndNotOtherLinks() {
        val text = "![chart](https://example.com/a.png) see [doc](https://example.com/doc)\n\n" +
            "- ![](https://example.com/b.jpg)"
        // Image links are collected in document order across paragraphs and list items, and the
        // plain link to the doc is left out.
        assertEquals(listOf("https://example.com/a.png", "https://example.com/b.jpg"), markdown.imageLinks(text))
        assertEquals(emptyList<String>(), markdown.imageLinks("no pictures"))
    }
}
