package postcontent

import android.text.format.DateUtils
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import app.core.Clock
import app.result.UserImageUrlBuilder
import coil.ImageLoader
import java.util.Date
import kotlinx.coroutines.flow.Flow
import locale.DateTimeFormatProvider
import poststate.Post

/**
 * The post a page shows, as it comes, with what drawing it takes: the images' loader, the
 * author's picture and the date as people read it.
 */
class ContentState(
    private val post: State<Post?>,
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    val imageLoader: ImageLoader,
    private val clock: Clock,
    private val userImageUrlBuilder: UserImageUrlBuilder,
) {
    /** The post, or null until one has come; a read during composition follows its changes. */
    val currentPost: Post? get() = post.value

    fun authorImageUrl(post: Post): String? = userImageUrlBuilder.build(post.authorId)

    /**
     * Within the last day, how long ago ("5 minutes ago"); before that, the date and time in the
     * device's format.
     */
    fun publishedText(post: Post): String {
        val now = clock.now()
        return if (now - post.publishedAt < DateUtils.DAY_IN_MILLIS) {
            DateUtils.getRelativeTimeSpanString(post.publishedAt, now, DateUtils.MINUTE_IN_MILLIS).toString()
        } else {
            dateTimeFormatProvider.format.format(Date(post.publishedAt))
        }
    }
}

/**
 * A content state over [posts], null until the first post comes.
 */
@Composable
fun rememberContentState(
    dateTimeFormatProvider: DateTimeFormatProvider,
    imageLoader: ImageLoader,
    clock: Clock,
    userImageUrlBuilder: UserImageUrlBuilder,
    posts: Flow<Post?>,
): ContentState = ContentState(
    posts.collectAsState(initial = null),
    dateTimeFormatProvider,
    imageLoader,
    clock,
    userImageUrlBuilder,
)
