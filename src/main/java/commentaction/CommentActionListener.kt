/*
 * Callbacks a comment's view makes, one per kind of tap; none has a default body, so an
 * implementer must handle each. Most pass the comment's id; user and author taps pass a user id or
 * an Author instead.
 */
package commentaction

import app.content.Author
import app.documents.LocalizedDocument
import app.reaction.ReactionKind

/** What a comment's view tells of the taps on it, each with the comment's id. */
interface CommentActionListener {
    fun onUserClicked(userId: String)

    fun onSeeOriginalClicked(itemId: String)

    fun onFileClicked(itemId: String, document: LocalizedDocument.FileDocument)

    fun onImageClicked(itemId: String, image: LocalizedDocument.FileDocument)

    fun onLinkClicked(itemId: String, url: String)

    fun onReactionChanged(itemId: String, reactionKind: ReactionKind, isAdding: Boolean)

    fun onLikeToggled(itemId: String, isLiked: Boolean)

    fun onReplyClicked(itemId: String)

    fun onAuthorClicked(author: Author)

    fun onInfoClicked(itemId: String)

    fun onMoreActionsClicked(itemId: String)
}
