package q10

import app.content.Node

/** What is done on the documents' top level: shown, or one of its nodes opened. */
sealed class DocumentAction {

    /** The top level shown. */
    data object Top : DocumentAction()

    /** A link node opened. */
    data class OpenLink(val nodeId: String) : DocumentAction()

    /** A page node opened, of its page's type. */
    data class OpenPage(val nodeId: String, val pageType: Node.PageType) : DocumentAction()

    /** A section node opened. */
    data class OpenSection(val nodeId: String) : DocumentAction()
}
