package com.calvinor.android.features.post.ui.save

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import comment.CommentUseCase
import kotlinx.coroutines.launch
import users.CommentAuthor

/**
 * Writes a comment on a post, an answer to one of its comments, or the new text of a comment, and
 * sends it; the screen closes once the backend has it.
 */
class SavePostCommentActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val postId = requireNotNull(intent.getStringExtra(EXTRA_POST_ID))
        val parentCommentId = intent.getStringExtra(EXTRA_PARENT_COMMENT_ID)
        val commentId = intent.getStringExtra(EXTRA_COMMENT_ID)
        val replyTo = intent.getStringExtra(EXTRA_REPLY_AUTHOR_NAME)
        val component = (application as core.ExternalLink).component
        val commentUseCase = CommentUseCase(component.backendApi, component.dispatcherProvider.io)
        setContent {
            var text by remember { mutableStateOf("") }
            var failed by remember { mutableStateOf(false) }
            Column(Modifier.padding(16.dp)) {
                TextField(
                    value = text,
                    onValueChange = { text = it },
                    placeholder = { Text(replyTo?.let { "Reply to $it" } ?: "Write a comment") },
                    modifier = Modifier.fillMaxWidth(),
                )
                if (failed) Text("Your comment could not be sent.", Modifier.padding(top = 8.dp))
                Button(
                    onClick = {
                        lifecycleScope.launch {
                            failed = runCatching { commentUseCase.saveComment(postId, parentCommentId, commentId, text) }.isFailure
                            if (!failed) finish()
                        }
                    },
                    enabled = text.isNotBlank(),
                    modifier = Modifier.padding(top = 8.dp),
                ) {
                    Text("Send")
                }
            }
        }
    }

    companion object {
        private const val EXTRA_COMMUNITY_ID = "com.hm.thecircle.extra.communityId"
        private const val EXTRA_SHARE_COUNT = "com.hm.thecircle.extra.communitiesShareCount"
        private const val EXTRA_POST_ID = "com.hm.thecircle.extra.postId"
        private const val EXTRA_INSTANCE_ID = "com.hm.thecircle.extra.instanceId"
        private const val EXTRA_PARENT_COMMENT_ID = "com.hm.thecircle.extra.parentCommentId"
        private const val EXTRA_REPLY_AUTHOR_NAME = "com.hm.thecircle.extra.replyAuthorName"
        private const val EXTRA_COMMENT_ID = "com.hm.thecircle.extra.commentId"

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
            .putExtra(EXTRA_REPLY_AUTHOR_NAME, replyCommentAuthor?.name)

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
