/*
 * Lays out a post's social buttons in one evenly spaced row from a SocialActions model: like and
 * comment always show with their counts, while save, share and reactions appear only when their
 * click handler is set.
 */
package social

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The post's like and comment buttons with their counts, its save and share buttons, and the one listing who reacted.
 */
@Composable
fun SocialActionsBar(model: SocialActions, modifier: Modifier = Modifier) {
    Row(modifier = modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
        TextButton(onClick = model.onLikeClick) {
            // The label follows isLiked; for example, a liked post with 3 likes reads "Liked (3)".
            Text(text = "${if (model.isLiked) "Liked" else "Like"} (${model.likeCount})")
        }
        TextButton(onClick = model.onCommentClick) {
            Text(text = "Comment (${model.commentCount})")
        }
        // A null onBookmarkClick leaves the save button out, whatever isBookmarked says.
        model.onBookmarkClick?.let { onClick ->
            TextButton(onClick = onClick) {
                Text(text = if (model.isBookmarked) "Saved" else "Save")
            }
        }
        model.onShareClick?.let { onClick ->
            TextButton(onClick = onClick) { Text(text = "Share") }
        }
        model.onReactionsClick?.let { onClick ->
            TextButton(onClick = onClick) { Text(text = "Reactions") }
        }
    }
}
