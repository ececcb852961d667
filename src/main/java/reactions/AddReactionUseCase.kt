package reactions

import app.base.delegate.TenantId
import app.network.BackendApi
import app.reaction.ReactionKind
import app.reaction.Resource
import app.result.OperationResult
import com.calvinor.android.http.model.request.ReactionRequest
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import post.PostUseCase

/**
 * Leaves the owner's reaction on a post or a comment of the organisation: ADD or REMOVE it, or,
 * with no mode, add it where it isn't and take it back where it is. A post reacted on is loaded
 * again, with its new likes, for the screens that show it.
 */
class AddReactionUseCase(
    private val backendApi: BackendApi,
    private val postUseCase: PostUseCase,
    private val io: CoroutineDispatcher,
) {
    enum class Mode { ADD, REMOVE }

    suspend fun execute(tenantId: TenantId, resource: Resource, kind: ReactionKind, mode: Mode?): OperationResult = withContext(io) {
        val type = if (resource is Resource.Comment) "COMMENT" else "POST"
        try {
            val response = backendApi.addReaction(tenantId.value, ReactionRequest(type, resource.id, kind.name, mode?.name))
            if (!response.isSuccessful) throw IOException("The reaction could not be saved (${response.code()}).")
            if (resource is Resource.Post) runCatching { postUseCase.loadPost(resource.id) }
            OperationResult.Success
        } catch (e: IOException) {
            OperationResult.Failure(e)
        }
    }
}
