package markdown

import javax.inject.Inject
import org.commonmark.node.AbstractVisitor
import org.commonmark.node.Image
import org.commonmark.parser.Parser
import org.commonmark.renderer.html.HtmlRenderer

/**
 * Turns the Markdown of posts, comments and messages into HTML, and finds the images it links.
 */
class MarkdownRenderer @Inject constructor() {

    private val parser = Parser.builder().build()
    private val renderer = HtmlRenderer.builder().build()

    /** The HTML of [markdown], without the trailing line break of the last block. */
    fun render(markdown: String): String = renderer.render(parser.parse(markdown)).trimEnd()

    /** The addresses of the images [markdown] shows, in the order they appear. */
    fun imageLinks(markdown: String?): List<String> {
        val links = mutableListOf<String>()
        parser.parse(markdown.orEmpty()).accept(object : AbstractVisitor() {
            override fun visit(image: Image) {
                links += image.destination
                visitChildren(image)
            }
        })
        return links
    }
}
