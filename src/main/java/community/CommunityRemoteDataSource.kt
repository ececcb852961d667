/*
 * Adapts the repository's page calls to the backend's community list endpoints. Each supported
 * method builds a CommunityListRequest from its key, sort type and optional path, and hands the
 * call to page. page turns the response, or a connection failure, into an ApiErrorCode. The
 * id-based and record methods throw UnsupportedOperationException.
 */
package community

import app.network.ApiClient
import app.network.ApiResponse
import com.calvinor.android.R
import com.calvinor.android.http.model.ApiCommunity
import com.calvinor.android.http.model.request.CommunityListRequest
import com.calvinor.android.http.model.response.ApiCommunityListResponse
import errors.ErrorMessage
import java.io.IOException
import timber.log.Timber

/**
 * Loads pages of community lists from the backend: all of the organisation's communities
 * (listByType, queryByType), those one can post in (loadByKey, queryByKey) and those one follows
 * (countByKey, countByType). Each answers with the page's [ApiCommunity] items and next cursor.
 */
class CommunityRemoteDataSource(private val apiClient: ApiClient) : SyncRepository {

    /**
     * The two-argument methods pass null as the request's third argument. Otherwise each is the
     * same call as its three-argument sibling: queryByType with listByType, queryByKey with
     * loadByKey, countByType with countByKey.
     */
    override fun queryByType(key: String?, sortType: Int): ApiErrorCode<*> =
        page { apiClient.listCommunities(CommunityListRequest(key, sortType, null, false)) }

    override fun listByType(key: String?, sortType: Int, path: String?): ApiErrorCode<*> =
        page { apiClient.listCommunities(CommunityListRequest(key, sortType, path, false)) }

    override fun queryByKey(key: String?, sortType: Int): ApiErrorCode<*> =
        page { apiClient.searchCommunitiesForPosting(CommunityListRequest(key, sortType, null, false)) }

    override fun loadByKey(key: String?, sortType: Int, path: String?): ApiErrorCode<*> =
        page { apiClient.searchCommunitiesForPosting(CommunityListRequest(key, sortType, path, false)) }

    /**
     * The count methods send the same listCommunities request as listByType and queryByType,
     * except that the last argument is true.
     */
    override fun countByType(key: String?, sortType: Int): ApiErrorCode<*> =
        page { apiClient.listCommunities(CommunityListRequest(key, sortType, null, true)) }

    override fun countByKey(key: String?, sortType: Int, path: String?): ApiErrorCode<*> =
        page { apiClient.listCommunities(CommunityListRequest(key, sortType, path, true)) }

    /**
     * Runs the call on the calling thread and catches only IOException, so any other exception
     * from the client reaches the caller.
     */
    private fun page(call: () -> ApiResponse<ApiCommunityListResponse>): ApiErrorCode<List<ApiCommunity>> =
        try {
            val response = call()
            val value = response.value
            if (value != null) {
                // A present body with null results still counts as a success: the page has an
                // empty list and whatever cursor the body holds.
                ApiErrorCode.Success(value.cursor, value.results.orEmpty())
            } else {
                // With no body, the server's own message is shown when it sends one; otherwise the
                // generic error text is shown.
                ApiErrorCode.Failure(
                    response.error?.message?.let { ErrorMessage.fromText(it) }
                        ?: ErrorMessage.fromResource(R.string.error_generic)
                )
            }
        } catch (error: IOException) {
            // A connection failure is logged as a warning and returned as the connection error
            // text instead of being thrown.
            Timber.w(error)
            ApiErrorCode.Failure(ErrorMessage.fromResource(R.string.error_connection))
        }

    // The community lists use none of these.

    override fun countById(id: Int): ApiErrorCode<*> = throw UnsupportedOperationException()

    override fun listAll(id: Int): ApiErrorCode<*> = throw UnsupportedOperationException()

    override fun listById(id: Int, key: String?): ApiErrorCode<*> = throw UnsupportedOperationException()

    override fun listByKey(id: Int, key: String?): ApiErrorCode<*> = throw UnsupportedOperationException()

    override fun loadById(id: Int): ApiErrorCode<*> = throw UnsupportedOperationException()

    override fun queryById(id: Int, key: String?): ApiErrorCode<*> = throw UnsupportedOperationException()

    override suspend fun downloadRecord(key: String?, sortType: Int, path: String?, recursive: Boolean): Any? =
        throw UnsupportedOperationException()

    override suspend fun fetchRecord(id: Int, key: String?, recursive: Boolean): Any? =
        throw UnsupportedOperationException()

    override suspend fun syncRecord(id: Int, tag: String?, key: String?, recursive: Boolean): Any? =
        throw UnsupportedOperationException()

    override suspend fun uploadRecord(key: String?, sortType: Int, path: String?, string: String?, recursive: Boolean): Any? =
        throw UnsupportedOperationException()
}
