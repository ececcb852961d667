package postusecase

import app.postaction.LikeState
import com.calvinor.android.http.model.ApiPost
import eventbus.EventBus
import post.PostEvent
import post.PostUseCase

/**
 * Likes or unlikes a post, and tells the other screens that show it.
 */
class VoteOnPost(private val postUseCase: PostUseCase, private val eventBus: EventBus) {
    suspend operator fun invoke(postId: String, likeState: LikeState): ApiPost {
        val post = postUseCase.likePost(postId, like = likeState == LikeState.LIKE)
        eventBus.post(PostEvent.Updated(postId))
        return post
    }
}
