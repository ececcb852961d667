package searchresult

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import textresource.TextResource

/**
 * What a result shows and points at: the id of the post or person, a title and a line of text.
 * [onClick] opens it.
 */
data class SearchItem(val id: String, val title: String, val text: String, val onClick: () -> Unit)

/**
 * One search result, by what it leads to.
 */
sealed class SearchResult {
    abstract val item: SearchItem

    data class Post(override val item: SearchItem) : SearchResult() {
        val post: SearchItem get() = item
    }

    data class User(override val item: SearchItem) : SearchResult() {
        val userId: String get() = item.id
    }

    /** A community or space. */
    data class Space(override val item: SearchItem) : SearchResult() {
        val spaceId: String get() = item.id
    }

    /** An article or other content page of the organisation. */
    data class Content(override val item: SearchItem) : SearchResult() {
        val contentId: String get() = item.id
    }

    data class Video(override val item: SearchItem) : SearchResult() {
        val contentId: String get() = item.id
    }

    /** A video named by its slug. */
    data class VideoLink(override val item: SearchItem) : SearchResult() {
        val contentId: String get() = item.id
    }

    /** A web page of the organisation, at [url]. */
    data class Webpage(override val item: SearchItem, val url: String) : SearchResult()

    data class Webpage2(override val item: SearchItem, val url: String) : SearchResult()

    /** A web page named by its link. */
    data class WebpageLink(override val item: SearchItem) : SearchResult() {
        val contentId: String get() = item.id
    }

    /** An address, shown in the web page screen under [title]. */
    data class Url(override val item: SearchItem, val url: String, val title: TextResource) : SearchResult()

    data class UrlLink(override val item: SearchItem, val url: String, val title: TextResource) : SearchResult()
}

@Composable
fun SearchResultItem(result: SearchResult) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = result.item.onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
    ) {
        Text(result.item.title, style = MaterialTheme.typography.subtitle1, maxLines = 1)
        if (result.item.text.isNotEmpty()) {
            Text(result.item.text, style = MaterialTheme.typography.body2, maxLines = 2, overflow = TextOverflow.Ellipsis)
        }
    }
}
