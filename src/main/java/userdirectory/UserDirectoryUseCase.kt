package userdirectory

import app.network.ApiClient
import com.calvinor.android.http.model.request.SearchRequest
import users.CommentAuthor

/** The organisation's people, found by name through the people search. */
class UserDirectoryUseCase(private val apiClient: ApiClient) {

    /** The people whose name holds [query], at most [pageSize]; throws when the search fails. */
    suspend fun search(query: String, pageSize: Int): List<CommentAuthor> =
        apiClient.search(listOf(TYPE_USER), SearchRequest(query, 0, pageSize)).body()?.items.orEmpty()
            .filter { it.type == TYPE_USER }
            .map { CommentAuthor(it.id, it.title) }

    private companion object {
        const val TYPE_USER = "USER"
    }
}
