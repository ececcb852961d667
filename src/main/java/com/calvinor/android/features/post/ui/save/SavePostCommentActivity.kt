/*
 * Reads the intent extras written by the companion's builders and hands the parent comment id and
 * the article flag to the view model. On first creation it puts the comment fragment over the
 * window content: an edit instance when a comment id is present, a new-comment instance otherwise.
 * An article comment reuses the post id extra for the content id, with blank community and
 * instance ids and the article flag set. View models come from the app component's factory.
 */
package com.calvinor.android.features.post.ui.save

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import app.comments.ContentParent
import savepost.SavePostCommentViewModel
import users.CommentAuthor

/**
 * Hosts the comment editor of a post (SavePostCommentFragment): a comment on the post (or on an
 * article), an answer to one of its comments, or the new text of a comment. The screen closes once the backend has it.
 */
class SavePostCommentActivity : com.microsoft.intune.mam.client.app.MAMAppCompatActivity() {

    /**
     * by viewModels() resolves lazily through defaultViewModelProviderFactory, so the override
     * below supplies the factory.
     */
    private val viewModel: SavePostCommentViewModel by viewModels()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (application as core.ExternalLink).component.viewModelFactory

    /**
     * The Intune MAM base calls this in place of onCreate.
     */
    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        // A missing post id makes requireNotNull throw IllegalArgumentException, so the screen
        // fails to start.
        val postId = requireNotNull(intent.getStringExtra(EXTRA_POST_ID))
        val instanceId = intent.getStringExtra(EXTRA_INSTANCE_ID).orEmpty()
        val commentId = intent.getStringExtra(EXTRA_COMMENT_ID)
        // Set on every creation, recreation included, so the view model always carries the
        // intent's parent comment id, which is null for a top-level comment.
        viewModel.parentCommentId = intent.getStringExtra(EXTRA_PARENT_COMMENT_ID)
        if (intent.getBooleanExtra(EXTRA_ARTICLE, false)) viewModel.contentParent = ContentParent::Unknown
        if (savedInstanceState == null) {
            // A reply target exists only when the author id extra is set; a missing name becomes
            // an empty string.
            val replyTo = intent.getStringExtra(EXTRA_REPLY_AUTHOR_ID)?.let {
                CommentAuthor(it, intent.getStringExtra(EXTRA_REPLY_AUTHOR_NAME).orEmpty())
            }
            // The comment id alone chooses editing. An edit instance gets no reply author, and
            // both calls pass 0 and null for the same fixed arguments.
            val fragment = if (commentId != null) {
                SavePostCommentFragment.createEditInstance(postId, 0, null, commentId, instanceId, null)
            } else {
                SavePostCommentFragment.createInstance(postId, 0, null, replyTo, instanceId, null)
            }
            // Replaces into android.R.id.content, so the activity needs no layout of its own.
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }

    companion object {
        private const val EXTRA_COMMUNITY_ID = "com.hm.thecircle.extra.communityId"
        private const val EXTRA_SHARE_COUNT = "com.hm.thecircle.extra.communitiesShareCount"
        private const val EXTRA_POST_ID = "com.hm.thecircle.extra.postId"
        private const val EXTRA_INSTANCE_ID = "com.hm.thecircle.extra.instanceId"
        private const val EXTRA_PARENT_COMMENT_ID = "com.hm.thecircle.extra.parentCommentId"
        private const val EXTRA_REPLY_AUTHOR_ID = "com.hm.thecircle.extra.replyAuthorId"
        private const val EXTRA_REPLY_AUTHOR_NAME = "com.hm.thecircle.extra.replyAuthorName"
        private const val EXTRA_COMMENT_ID = "com.hm.thecircle.extra.commentId"
        private const val EXTRA_ARTICLE = "com.hm.thecircle.extra.article"

        /** The editor of a new comment on the article [contentId]. */
        fun createArticleIntent(context: Context, contentId: String): Intent =
            createIntent(context, "", 0, contentId, "", null, null).putExtra(EXTRA_ARTICLE, true)

        /**
         * A null parent comment id or author is put as null extras and read back as null.
         */
        fun createIntent(
            context: Context,
            communityId: String,
            communitiesShareCount: Int,
            postId: String,
            instanceId: String,
            parentCommentId: String?,
            replyCommentAuthor: CommentAuthor?,
        ): Intent = Intent(context, SavePostCommentActivity::class.java)
            .putExtra(EXTRA_COMMUNITY_ID, communityId)
            .putExtra(EXTRA_SHARE_COUNT, communitiesShareCount)
            .putExtra(EXTRA_POST_ID, postId)
            .putExtra(EXTRA_INSTANCE_ID, instanceId)
            .putExtra(EXTRA_PARENT_COMMENT_ID, parentCommentId)
            .putExtra(EXTRA_REPLY_AUTHOR_ID, replyCommentAuthor?.id)
            .putExtra(EXTRA_REPLY_AUTHOR_NAME, replyCommentAuthor?.name)

        /**
         * The same extras plus the comment id, which makes onMAMCreate open the editor in edit
         * mode.
         */
        fun createEditIntent(
            context: Context,
            communityId: String,
            communitiesShareCount: Int,
            postId: String,
            instanceId: String,
            parentCommentId: String?,
            replyCommentAuthor: CommentAuthor?,
            commentId: String,
        ): Intent = createIntent(context, communityId, communitiesShareCount, postId, instanceId, parentCommentId, replyCommentAuthor)
            .putExtra(EXTRA_COMMENT_ID, commentId)
    }
}
