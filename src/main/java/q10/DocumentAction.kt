package q10

/** What is done on the documents' top level: shown, or one of its nodes opened. */
sealed class DocumentAction {

    /** The top level shown. */
    data object Top : DocumentAction()

    /** A link node opened. */
    data class OpenLink(val nodeId: String) : DocumentAction()

    /** A page node opened. */
    data class OpenPage(val nodeId: String) : DocumentAction()

    /** A section node opened. */
    data class OpenSection(val nodeId: String) : DocumentAction()
}
