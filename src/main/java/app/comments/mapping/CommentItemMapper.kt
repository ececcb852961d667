package app.comments.mapping

import app.comments.ContentParent
import app.comments.model.LocalizedItemHolder
import app.result.UserImageUrlBuilder
import app.tracking.events.CommentAuthor
import app.upload.PathDecoder
import app.upload.PathEncoder
import com.calvinor.android.http.model.ApiComment
import video.VideoThumbnailUrlBuilder

object CommentItemMapper {
    /** The [comment] on [parent] as the store keeps it; its author event when [userId] wrote it. */
    @JvmStatic
    fun map(
        comment: ApiComment, pathEncoder: PathEncoder, pathDecoder: PathDecoder, userImageUrlBuilder: UserImageUrlBuilder,
        thumbnailUrlBuilder: VideoThumbnailUrlBuilder, userId: String, parent: ContentParent,
    ) = LocalizedItemHolder(comment, parent, CommentAuthor(userId, parent.id).takeIf { comment.author?.id == userId })
}
