package postusecase

import app.content.ContentId
import com.calvinor.android.http.model.ApiPost
import outcome.Outcome
import post.PostUseCase

/**
 * Loads a post from the backend for those who observe it; a refused or failed call is a failure
 * with the backend's message.
 */
class LoadPost(private val postUseCase: PostUseCase) {
    suspend operator fun invoke(postId: ContentId.PostId): Outcome<ApiPost> =
        runCatching { postUseCase.loadPost(postId.id) }
            .fold({ Outcome.Success(it) }, { Outcome.Failure((it as? PostUseCase.Refused)?.message, it) })
}
