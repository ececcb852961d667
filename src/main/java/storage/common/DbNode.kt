package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import text.LocalizedText

/**
 * A stored navigation entry: a section with its children, a page by id and type, or a link.
 */
@Serializable
@SerialName("com.calvinor.storage.common.DbNode")
data class DbNode(
    val id: String,
    val type: DbNodeType,
    val title: LocalizedText,
    val children: List<DbNode>?,
    val pageId: String?,
    val pageType: DbPageType?,
    val link: String?,
)
