package app.usecase

import app.result.OperationResult

/**
 * Deletes a post on the backend.
 */
interface DeletePostUseCase {
    suspend fun execute(postId: String): OperationResult
}
