package postusecase

import app.usecase.MarkAnsweredPostLocallyUseCase
import post.PostUseCase

/**
 * Marks a question post as answered on the device, before the backend says so: the screens that
 * show the post show it answered.
 */
class MarkAnsweredPostLocally(private val postUseCase: PostUseCase) : MarkAnsweredPostLocallyUseCase {
    override suspend fun execute(postId: String, answered: Boolean) = postUseCase.markAnswered(postId, answered)
}
