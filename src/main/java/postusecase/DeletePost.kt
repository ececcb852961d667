package postusecase

import app.result.OperationResult
import app.usecase.DeletePostUseCase
import post.PostUseCase

/**
 * Deletes a post, which the screens that show it then leave out.
 */
class DeletePost(private val postUseCase: PostUseCase) : DeletePostUseCase {
    override suspend fun execute(postId: String): OperationResult =
        runCatching { postUseCase.deletePost(postId) }.fold({ OperationResult.Success }, { OperationResult.Failure(it) })
}
