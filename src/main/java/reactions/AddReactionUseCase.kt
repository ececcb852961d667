package reactions

import app.base.delegate.TenantId
import app.network.BackendApi
import app.reaction.ReactionKind
import app.reaction.Resource
import app.result.Result
import com.calvinor.android.http.model.request.ReactionRequest
import errors.ErrorMessage
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Leaves the owner's reaction on a post or a comment of the organisation: ADD or REMOVE it, or,
 * with no mode, add it where it isn't and take it back where it is.
 */
class AddReactionUseCase(
    private val backendApi: BackendApi,
    private val io: CoroutineDispatcher,
) {
    enum class Mode { ADD, REMOVE }

    suspend fun execute(tenantId: TenantId, resource: Resource, kind: ReactionKind, mode: Mode?): Result = withContext(io) {
        val type = if (resource is Resource.Comment) "COMMENT" else "POST"
        try {
            val response = backendApi.addReaction(tenantId.value, ReactionRequest(type, resource.id, kind.name, mode?.name))
            if (response.isSuccessful) Result.Success(null)
            else Result.Failure(ErrorMessage.fromText("The reaction could not be saved (${response.code()})."))
        } catch (e: IOException) {
            Result.Failure(ErrorMessage.from(e))
        }
    }
}
