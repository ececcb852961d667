package t10

import q10.DocumentAction

/** The type of the node a documents action is on, as analytics name it. */
object NodeTypeMapper {
    fun toNodeType(action: DocumentAction): String = when (action) {
        DocumentAction.Top -> "top"
        is DocumentAction.OpenLink -> "link"
        is DocumentAction.OpenPage -> "page"
        is DocumentAction.OpenSection -> "section"
    }
}
