package postcontent

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

/**
 * The post itself: its author with their picture and the date, its title, its text and its
 * images. Nothing until the post has come. A tap on the author goes to [onUserTapped] with their id.
 */
fun LazyListScope.contentItems(state: ContentState, onUserTapped: (String) -> Unit) {
    val post = state.currentPost ?: return
    item(key = "author") {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            state.authorImageUrl(post)?.let { url ->
                RemoteImage(url, state.imageLoader, Modifier.size(40.dp).clip(CircleShape))
            }
            Column {
                Text(text = post.authorName, style = MaterialTheme.typography.subtitle1, modifier = Modifier.clickable { onUserTapped(post.authorId) })
                Text(text = state.publishedText(post), style = MaterialTheme.typography.caption)
            }
        }
    }
    post.title?.let { title ->
        item(key = "title") {
            Text(
                text = title,
                style = MaterialTheme.typography.h6,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
            )
        }
    }
    item(key = "text") {
        Text(
            text = post.text,
            style = MaterialTheme.typography.body1,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
        )
    }
    items(post.imageUrls) { url ->
        RemoteImage(url, state.imageLoader, Modifier.fillMaxWidth().padding(16.dp))
    }
}
