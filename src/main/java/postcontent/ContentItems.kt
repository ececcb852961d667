/*
 * Adds a post's rows to a lazy list: contentItems adds the author, an optional title and the text,
 * then either one image row per url or, when the post has details, the rows detailsItems builds
 * for its gallery, dates, files, block and tags. Most rows carry a key, and taps go through
 * tappable, so a row is clickable only where the mapped item gave it an action.
 */
package postcontent

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.Icon
import androidx.compose.material.TextButton
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.calvinor.android.R
import items.EventBlock
import items.EventItem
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
 * images, and all else it holds. Nothing until the post has come. A tap on the author goes to
 * [onUserTapped] with their id.
 */
fun LazyListScope.contentItems(state: ContentState, onUserTapped: (String) -> Unit) {
    // While no post has come, the list gets none of these rows.
    val post = state.currentPost ?: return
    // The author row always comes first; the picture is left out when no url can be built for the
    // author.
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
                // Only the name is clickable, not the whole row, and it passes the author's id.
                Text(text = post.authorName, style = MaterialTheme.typography.subtitle1, modifier = Modifier.clickable { onUserTapped(post.authorId) })
                Text(text = state.publishedText(post), style = MaterialTheme.typography.caption)
            }
        }
    }
    // A post without a title gets no title row, so the text comes right after the author.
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
    // Without details, imageUrls are shown one per row after the text and the function stops
    // there; with details, imageUrls are not drawn and detailsItems decides what follows.
    val details = post.details
    if (details == null) {
        // These rows get no key, so they are tracked by their position.
        items(post.imageUrls) { url ->
            RemoteImage(url, state.imageLoader, Modifier.fillMaxWidth().padding(16.dp))
        }
        return
    }
    // videoTitle goes along because the gallery's video row shows it in place of the fixed video
    // label.
    detailsItems(state, details, post.videoTitle)
}

/**
 * What the post holds beyond its text, as the first commit's mapping gives it: its pictures (the
 * text's first) and video, its event's dates, its files, its article, event or site, and its tags;
 * a tap on each does what the mapping gave it.
 */
private fun LazyListScope.detailsItems(state: ContentState, details: EventItem.Post.Details, videoTitle: String?) {
    // Gallery rows are keyed by index, so two items give the keys gallery-0 and gallery-1; a null
    // gallery adds none.
    details.gallery?.items.orEmpty().forEachIndexed { index, item ->
        item(key = "gallery-$index") {
            when (item) {
                is EventItem.Gallery.Item -> {
                    // Index counts from 0, so the first picture is labelled with the number 1.
                    val label = stringResource(R.string.post_details_picture, index + 1)
                    // heightIn keeps the box at least 48 dp tall while RemoteImage draws nothing,
                    // so the labelled, tappable area exists before the image loads.
                    Box(Modifier.fillMaxWidth().heightIn(min = 48.dp).padding(16.dp).tappable(item.onClick).semantics { contentDescription = label }) {
                        RemoteImage(item.image.url, state.imageLoader, Modifier.fillMaxWidth())
                    }
                }
                is EventItem.Gallery.Video -> Column(Modifier.fillMaxWidth().padding(16.dp).tappable(item.onClick)) {
                    // A video without a thumbnail shows only its title line.
                    item.thumbnail?.let { RemoteImage(it.url, state.imageLoader, Modifier.fillMaxWidth()) }
                    Text(videoTitle ?: stringResource(R.string.post_details_video), style = MaterialTheme.typography.subtitle2)
                }
            }
        }
    }
    details.dates?.let { dates ->
        item(key = "dates") { Text(dates.resolve(), style = MaterialTheme.typography.body2, modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp)) }
    }
    // File rows are keyed by file id, so each id must be unique in the list; the more row follows
    // them only when media has one.
    details.gallery?.media?.let { media ->
        items(media.items, key = { "file-${it.id}" }) { file ->
            Row(
                Modifier.fillMaxWidth().tappable(file.onClick).padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon has no description; the title beside it names the file.
                Icon(painterResource(file.icon.icon), contentDescription = null, modifier = Modifier.size(24.dp))
                Text(file.title, style = MaterialTheme.typography.body1)
            }
        }
        media.more?.let { more -> item(key = "files-more") { Text(more.resolve(), modifier = Modifier.padding(horizontal = 16.dp)) } }
    }
    // The block is one row that is an article, an event or a host, each tappable as a whole when
    // its item has a click.
    details.block?.let { block ->
        item(key = "block") {
            Column(Modifier.fillMaxWidth().padding(16.dp)) {
                when (block) {
                    is EventBlock.Article -> Column(Modifier.fillMaxWidth().tappable(block.item.onClick)) {
                        block.item.image?.let { RemoteImage(it.url, state.imageLoader, Modifier.fillMaxWidth()) }
                        block.item.subtitle?.let { Text(it, style = MaterialTheme.typography.subtitle1) }
                    }
                    is EventBlock.Event -> Column(Modifier.fillMaxWidth().tappable(block.item.onClick)) {
                        block.item.image?.let { RemoteImage(it.url, state.imageLoader, Modifier.fillMaxWidth()) }
                        block.item.title?.let { Text(it, style = MaterialTheme.typography.subtitle1) }
                        Text(block.item.description, style = MaterialTheme.typography.body2)
                        block.item.date?.let { Text(it, style = MaterialTheme.typography.caption) }
                        // The status button has its own click, so a tap on it runs the status
                        // action rather than the event's.
                        block.item.status?.let { status -> TextButton(onClick = status.click) { Text(status.text.resolve()) } }
                    }
                    is EventBlock.Host -> Column(Modifier.fillMaxWidth().tappable(block.item.onClick)) {
                        block.item.image?.let { RemoteImage(it.url, state.imageLoader, Modifier.fillMaxWidth()) }
                        block.item.name?.let { Text(it, style = MaterialTheme.typography.subtitle1) }
                        block.item.subtitle?.let { Text(it, style = MaterialTheme.typography.caption) }
                    }
                }
            }
        }
    }
    details.tags?.let { tags ->
        item(key = "tags") {
            // Collapsed, as many rows as the group's maxLines; expanded, all.
            FlowRow(Modifier.padding(horizontal = 16.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), maxLines = tags.maxLines) {
                // Each tag resolves its own title and is tappable only when it has a click.
                tags.items.forEach { tag ->
                    Text(tag.title.resolve(), style = MaterialTheme.typography.body2, color = MaterialTheme.colors.primary, modifier = Modifier.tappable(tag.click))
                }
            }
        }
    }
}

/** Clickable when there is something to do on a tap. */
private fun Modifier.tappable(onClick: (() -> Unit)?): Modifier = if (onClick != null) clickable(onClick = onClick) else this
