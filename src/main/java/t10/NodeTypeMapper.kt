package t10

import q10.DocumentAction

/** The type of the page a documents action opens, as analytics name it. */
object NodeTypeMapper {
    fun toNodeType(action: DocumentAction.OpenPage): String = action.pageType.name.lowercase()
}
