package com.calvinor.android.features.post.ui.save

import analytics.AnalyticsEvent
import analytics.ScreenName
import androidx.fragment.app.activityViewModels
import com.calvinor.android.features.comment.screen.savecomment.SaveCommentFragment
import app.comments.ContentParent
import app.documents.SecuredRepository
import savepost.SavePostCommentViewModel
import users.CommentAuthor

/**
 * Fragment for saving a post comment, based on [SaveCommentFragment]
 */
class SavePostCommentFragment : SaveCommentFragment() {
    /**
     * Shared with other fragments of the same activity, so its state outlives this fragment.
     */
    override val viewModel: SavePostCommentViewModel by activityViewModels()

    private val trackingScreen = ScreenName("save_post_comment")

    /**
     * Both create and edit instances report the same edition event, keyed by the post id.
     */
    override fun createEvent(commentableItemId: String): AnalyticsEvent {
        return AnalyticsEvent.PostCommentEdition(commentableItemId)
    }

    /**
     * Both factories wrap the id as ContentParent.PostId, so the base fragment treats the parent
     * as a post. Each returns the fragment already configured for its mode.
     */
    companion object CommentFragmentFactory {
        /**
         * Create a new instance.
         *
         * @param commentableItemId the id of the commented post.
         * @param position the position of the post.
         * @param postCommentContent the comment content, if any.
         * @param postCommentAuthor the comment author, if any.
         * @param instanceId a unique id to identify this instance.
         * @param repository the repository handed to the fragment.
         **/
        @JvmStatic
        fun createInstance(
            commentableItemId: String,
            position: Int,
            postCommentContent: String?,
            postCommentAuthor: CommentAuthor?,
            instanceId: String,
            repository: SecuredRepository?,
        ): SavePostCommentFragment {
            return SavePostCommentFragment().also {
                // Create mode takes an optional author and no comment id.
                it.setupForCreate(
                    parentId = ContentParent.PostId(commentableItemId),
                    position = position,
                    content = postCommentContent,
                    commentAuthor = postCommentAuthor,
                    instanceId = instanceId,
                    repository = repository,
                )
            }
        }

        /**
         * Create a new instance.
         *
         * @param commentableItemId the id of the commented post.
         * @param position the position of the post.
         * @param postCommentContent the comment content, if any.
         * @param commentId the comment id to edit.
         * @param instanceId a unique id to identify this instance.
         * @param repository the repository handed to the fragment.
         **/
        @JvmStatic
        fun createEditInstance(
            commentableItemId: String,
            position: Int,
            postCommentContent: String?,
            commentId: String,
            instanceId: String,
            repository: SecuredRepository?,
        ): SavePostCommentFragment {
            return SavePostCommentFragment().also {
                // Edit mode takes the comment id to edit and no author.
                it.setupForEdit(
                    parentId = ContentParent.PostId(commentableItemId),
                    position = position,
                    content = postCommentContent,
                    commentId = commentId,
                    instanceId = instanceId,
                    repository = repository,
                )
            }
        }
    }
}
