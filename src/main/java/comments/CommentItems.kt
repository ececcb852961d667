package comments

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.blockpost.state.CommentsScreenState
import com.calvinor.android.R
import components.SkeletonState
import errors.toDisplayMessage
import status.StatusView

/**
 * The comments under the post: nothing before they are asked for, grey rows while they load, the
 * error if they failed, then the relevant comments followed by the others.
 */
fun LazyListScope.commentItems(state: CommentsScreenState) {
    when (state) {
        is CommentsScreenState.Initial -> Unit
        is CommentsScreenState.Placeholder -> item {
            when (val skeleton = state.placeholder) {
                is SkeletonState.Items -> StatusView(CommentsUi.Placeholder(skeleton.count))
            }
        }
        is CommentsScreenState.Error -> item {
            Text(
                text = state.error.toDisplayMessage(LocalContext.current),
                modifier = Modifier.padding(16.dp),
            )
        }
        is CommentsScreenState.Data -> {
            val comments = state.relevantCommentState?.comments.orEmpty() +
                state.notRelevantCommentState?.comments.orEmpty()
            // By position: keyed by id, the rows that took the loading row's place were not measured
            // until the next change, so a page whose post came first showed no comments.
            items(comments) { comment -> CommentRow(comment) }
        }
    }
}

@Composable
private fun CommentRow(comment: CommentsUi.Comment) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text(text = comment.authorName, style = MaterialTheme.typography.subtitle2, modifier = Modifier.clickable(onClick = comment.onAuthorClick))
        Text(text = comment.date, style = MaterialTheme.typography.caption)
        Text(text = comment.text, style = MaterialTheme.typography.body2)
        repeat(comment.imageCount) { index ->
            TextButton(onClick = { comment.onImageClick(index) }) { Text(stringResource(R.string.comment_picture, index + 1)) }
        }
        Row {
            TextButton(onClick = comment.onLikeClick) {
                Text(text = "${if (comment.isLiked) "Liked" else "Like"} (${comment.likeCount})")
            }
            TextButton(onClick = comment.onReactionsClick) { Text(text = stringResource(R.string.comment_reactions)) }
            TextButton(onClick = comment.onMoreClick) {
                Text(text = stringResource(R.string.comment_more_actions))
            }
        }
    }
}
