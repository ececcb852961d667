package postusecase

import app.content.ContentId
import com.calvinor.android.http.model.ApiPost
import kotlinx.coroutines.flow.Flow
import post.PostUseCase

/**
 * The post a details page shows, each time it is loaded again.
 */
class GetPostDetail(private val postUseCase: PostUseCase) {
    operator fun invoke(postId: ContentId.PostId): Flow<ApiPost> = postUseCase.observePost(postId.id)
}
