package postusecase

import app.result.OperationResult
import app.usecase.DeletePostUseCase
import eventbus.EventBus
import post.PostEvent
import post.PostUseCase

/**
 * Deletes a post, which the screens that show it then leave out.
 */
class DeletePost(private val postUseCase: PostUseCase, private val eventBus: EventBus) : DeletePostUseCase {
    override suspend fun execute(postId: String): OperationResult =
        runCatching { postUseCase.deletePost(postId) }
            .fold({ eventBus.post(PostEvent.Deleted(postId)); OperationResult.Success }, { OperationResult.Failure(it) })
}
