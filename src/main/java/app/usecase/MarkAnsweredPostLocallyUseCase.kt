package app.usecase

/**
 * Marks a question post as answered, or no longer, on the device.
 */
interface MarkAnsweredPostLocallyUseCase {
    suspend fun execute(postId: String, answered: Boolean)
}
