package postusecase

import com.calvinor.android.http.model.ApiPost
import post.PostUseCase

/**
 * Loads a post from the backend for those who observe it; fails as [PostUseCase.loadPost] does.
 */
class LoadPost(private val postUseCase: PostUseCase) {
    suspend operator fun invoke(postId: String): ApiPost = postUseCase.loadPost(postId)
}
