/*
 * Models the actions that can be raised for a post as one sealed type, with each subclass holding
 * only the values its action needs. The comment actions share post, community, instance and
 * share-count fields, while the rest carry a single id or a payload such as a tag, file or
 * reaction data.
 */
package app.blockpost.state

import android.net.Uri
import dialog.Alert
import users.CommentAuthor
import app.content.Tag
import app.file.RemoteFileInfo
import app.reaction.ReactionCounts
import app.reaction.Resource
import entity.EntityIdentifier

/**
 * Being sealed, its subclasses are limited to this package and module, so a when over PostAction
 * can be exhaustive without an else branch and must be updated when a subclass is added.
 */
sealed class PostAction {

    // Add Comment: Replying to Post
    data class AddComment(
        val postId: String,
        val communityId: String,
        val hasSecuredCommunity: Boolean,
        val instanceId: String,
        val communitiesShareCount: Int
    ) : PostAction()

    // Add Comment: Replying to another User
    data class AddReply(
        val parentCommentId: String,
        val replyCommentAuthor: CommentAuthor?,
        val postId: String,
        val communityId: String,
        val hasSecuredCommunity: Boolean,
        val instanceId: String,
        val communitiesShareCount: Int
    ) : PostAction()

    /**
     * As a data object, Idle is a single instance that carries no values and gets generated
     * equality and toString.
     */
    data object Idle : PostAction()
    /**
     * The qualified web.WebLink name avoids a clash with this nested WebLink class; the internal
     * link may be null while url is always given.
     */
    data class WebLink(
        val internalWebLink: web.WebLink?,
        val url: String,
        val organizationId: String
    ) : PostAction()
    data class EditComment(
        val commentId: String,
        val parentCommentId: String?,
        val postId: String,
        val communityId: String,
        val hasSecuredCommunity: Boolean,
        val instanceId: String,
        val communitiesShareCount: Int
    ) : PostAction()
    data class Community(val communityId: String) : PostAction()
    data class ChooseCommunity(val postId: String) : PostAction()
    data class EditPost(val postId: String, val communityId: String) : PostAction()
    data class Report(val entityIdentifier: EntityIdentifier) : PostAction()
    data class Search(val tag: Tag) : PostAction()
    data class User(val userId: String, val organizationId: String) : PostAction()
    data class ImageGallery(val imagePosition: Int, val imageUrls: List<String>) : PostAction()
    data class OpenFile(val downloadUri: Uri?, val remoteFileInfo: RemoteFileInfo) : PostAction()
    data class SharedCommunities(val communityId: String, val postId: String) : PostAction()
    data class OpenStore(val alert: Alert) : PostAction()
    data class OpenPlayVideo(val videoId: String, val communityId: String) : PostAction()
    data class OpenReaction(val resource: Resource, val reactionCounts: ReactionCounts) : PostAction()
    data class NativeSharer(val sharedText: String, val previewText: String) : PostAction()
}
