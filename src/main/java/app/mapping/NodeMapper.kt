/*
 * Converts a tree of sections, pages and links between Node and DbNode, recursing through the list
 * helpers for section children. Both directions prune the tree: a node that cannot be represented
 * maps to null and mapNotNull drops it from its parent, so a section whose children all vanish
 * vanishes too. In storage only the fields of the node's own kind are set, and the rest are
 * written as null.
 */
package app.mapping

import app.content.Node
import storage.common.DbNode
import storage.common.DbNodeType
import storage.common.DbPageType

object NodeMapper {
    fun toStorage(node: Node): DbNode? {
        val title = LocalizedMapper.toStorage(node.title)
        return when (node) {
            is Node.Section -> {
                val children = toStorageList(node.children)
                // Empty sections are not stored. For example, take section A holding only section
                // B, which has no children: B maps to null, A's list is then empty, so A is
                // dropped as well.
                if (children.isNotEmpty()) {
                    DbNode(
                        id = node.id,
                        type = DbNodeType.SECTION,
                        title = title,
                        children = children,
                        pageId = null,
                        pageType = null,
                        link = null,
                    )
                } else {
                    null
                }
            }

            is Node.Page -> {
                DbNode(
                    id = node.id,
                    type = DbNodeType.PAGE,
                    title = title,
                    children = null,
                    pageId = node.pageId,
                    pageType = toStorageRole(node.pageType),
                    link = null,
                )
            }

            is Node.Link -> {
                DbNode(
                    id = node.id,
                    type = DbNodeType.LINK,
                    title = title,
                    children = null,
                    pageId = null,
                    pageType = null,
                    link = node.url,
                )
            }
        }
    }

    fun toStorageList(list: List<Node>): List<DbNode> =
        list.mapNotNull {
            toStorage(it)
        }

    private fun toStorageRole(type: Node.PageType): DbPageType =
        when (type) {
            Node.PageType.CONTENT -> DbPageType.CONTENT
            Node.PageType.ARTICLE -> DbPageType.ARTICLE
            Node.PageType.COMMUNITY -> DbPageType.COMMUNITY
            Node.PageType.DIRECTORY -> DbPageType.DIRECTORY
        }

    fun toDomain(node: DbNode): Node? {
        val title = LocalizedMapper.toDomain(node.title)
        return when (node.type) {
            DbNodeType.SECTION -> {
                // A section stored with null children is dropped, and so is one whose children all
                // fail to map.
                val children = toDomainList(node.children ?: return null)
                if (children.isNotEmpty()) {
                    Node.Section(
                        id = node.id,
                        title = title,
                        children = children,
                    )
                } else {
                    null
                }
            }

            DbNodeType.PAGE -> {
                val pageType = node.pageType?.let { toDomainRole(it) } ?: return null

                Node.Page(
                    id = node.id,
                    title = title,
                    pageId = node.pageId ?: return null,
                    pageType = pageType,
                )
            }

            // A link stored without a url is dropped.
            DbNodeType.LINK -> {
                Node.Link(
                    id = node.id,
                    title = title,
                    url = node.link ?: return null,
                )
            }
        }
    }

    fun toDomainList(list: List<DbNode>): List<Node> =
        list.mapNotNull {
            toDomain(it)
        }

    private fun toDomainRole(type: DbPageType): Node.PageType? =
        when (type) {
            DbPageType.CONTENT -> Node.PageType.CONTENT
            DbPageType.ARTICLE -> Node.PageType.ARTICLE
            DbPageType.COMMUNITY -> Node.PageType.COMMUNITY
            DbPageType.DIRECTORY -> Node.PageType.DIRECTORY
            else -> null
        }
}
