/*
 * Implements the saved-item data source on top of ApiClient by building a request object for each
 * operation, sending it, and turning the outcome into that operation's result type. Every network
 * call goes through apiCall, which runs it on the IO dispatcher and converts thrown exceptions, or
 * unsuccessful retrofit responses, into ApiResult failure variants. Successful payloads are cast
 * to the expected API model and turned into domain items by SavedItemMapper, using the API root
 * and the image URL builder. The repository holds only its injected dependencies, so no mutable
 * state is shared between calls.
 */
package app.saveditems

import com.calvinor.android.http.model.ApiSavedItem
import com.calvinor.android.http.model.request.SavedItemDeleteRequest
import com.calvinor.android.http.model.request.SavedItemGetRequest
import com.calvinor.android.http.model.request.SavedItemListRequest
import com.calvinor.android.http.model.request.SavedItemSaveRequest
import com.squareup.moshi.JsonDataException
import timber.log.Timber
import java.io.IOException
import kotlinx.coroutines.withContext
import app.core.DispatcherProvider
import app.core.ErrorConverter
import monitoring.ErrorMonitor
import p50.SavedItemMapper
import p50.toResourceType
import qn.SavedItemResource
import r50.DeleteResult
import r50.GetResult
import r50.ListResult
import r50.SaveResult
import r50.SavedItemDataSource
import retrofit2.HttpException
import retrofit2.Response
import app.result.UserImageUrlBuilder
import errors.ErrorMessage
import app.network.ApiClient
import app.network.ApiResult
import app.network.ApiError
import app.reporting.ApiErrorMapper
import com.calvinor.android.http.model.response.ApiListSavedItemsResponse

class SavedItemRepository(
    private val dispatchers: DispatcherProvider = DispatcherProvider(),
    private val apiClient: ApiClient,
    private val userImageUrlBuilder: UserImageUrlBuilder,
    private val monitor: ErrorMonitor,
) : SavedItemDataSource {

    override suspend fun getItem(
        savedItemApiRoot: String,
        savedItemApiKey: String,
        resourceType: SavedItemResource,
        resourceId: String,
    ): GetResult {
        // Returns an error without any network call when the resource type has no API equivalent;
        // the message includes the resource type's string form.
        val apiResourceType = resourceType.toResourceType() ?: return GetResult.Error(
            ErrorMessage.fromMessage("Unsupported resourceType $resourceType"),
        )
        val request = SavedItemGetRequest(
            savedItemApiRoot,
            savedItemApiKey,
            listOf(apiResourceType),
            resourceId,
        )

        val result = apiCall { apiClient.getItem(request) }
        return when (result) {
            is ApiResult.Success -> {
                // Only the first returned item counts, even when it cannot be mapped
                val item =
                    (result.value as ApiListSavedItemsResponse).items.map {
                        SavedItemMapper.toSavedItem(
                            it,
                            savedItemApiRoot,
                            userImageUrlBuilder,
                        )
                    }.firstOrNull()
                // Reached both when the response has no items and when the mapper rejects the
                // first item, even if later items would map.
                if (item == null) {
                    GetResult.Error(
                        ErrorMessage.fromMessage("item cannot be null"),
                    )
                } else {
                    GetResult.Success(item)
                }
            }

            is ApiResult.ApiError -> GetResult.Error(result.errorMessage!!)
        }
    }

    override suspend fun listItems(
        savedItemApiRoot: String,
        savedItemApiKey: String,
        resourceTypes: List<SavedItemResource>,
        limit: Int,
        pageToken: String,
    ): ListResult {
        // Resource types without an API equivalent are dropped without an error. For example,
        // three requested types with one unsupported send a two-element list, and if none are
        // supported the request carries an empty list.
        val resourceType: List<ApiSavedItem.ApiResourceType> = resourceTypes.mapNotNull { it.toResourceType() }

        val request = SavedItemListRequest(
            savedItemApiRoot,
            savedItemApiKey,
            resourceType,
            limit,
            pageToken,
        )

        val result = apiCall { apiClient.listItems(request) }
        return when (result) {
            is ApiResult.Success -> {
                val response = result.value as ApiListSavedItemsResponse
                // Unlike getItem, items the mapper rejects are skipped, so the returned list can
                // be shorter than response.items. The paging token and hasMore flag still come
                // straight from the response.
                val items = response.items.mapNotNull {
                    SavedItemMapper.toSavedItem(
                        it,
                        savedItemApiRoot,
                        userImageUrlBuilder,
                    )
                }
                ListResult.Success(items, response.nextPageToken, response.hasMore)
            }

            is ApiResult.ApiError -> ListResult.Error(result.errorMessage!!)
        }
    }

    override suspend fun saveItem(
        savedItemApiRoot: String,
        savedItemApiKey: String,
        resourceId: String,
        resourceType: SavedItemResource,
        resourceUrl: String,
    ): SaveResult {
        val apiResourceType = resourceType.toResourceType() ?: return SaveResult.Error(
            ErrorMessage.fromMessage("Unsupported resourceType $resourceType"),
        )
        val request = SavedItemSaveRequest(
            resourceId,
            apiResourceType,
            resourceUrl,
        )

        // Root and key are passed as separate arguments here, while the other operations carry
        // them inside their request objects.
        val result = apiCall { apiClient.saveItem(savedItemApiRoot, savedItemApiKey, request) }
        // An HTTP failure whose status maps to ApiError.CONFLICT becomes SaveResult.Conflict.
        // Other HTTP failures keep the error message converted from the response.
        return when (result) {
            is ApiResult.Success -> {
                // The save response is cast to a single ApiSavedItem rather than the list response
                // used by getItem and listItems.
                val item = SavedItemMapper.toSavedItem(result.value as ApiSavedItem, savedItemApiRoot, userImageUrlBuilder)
                if (item == null) {
                    SaveResult.Error(ErrorMessage.fromMessage("Response content is null"))
                } else {
                    SaveResult.Success(item)
                }
            }
            is ApiResult.GenericError ->
                if (result.code == ApiError.CONFLICT) SaveResult.Conflict else SaveResult.Error(result.errorMessage)
            is ApiResult.ApiError -> SaveResult.Error(result.errorMessage!!)
        }
    }

    override suspend fun deleteItem(
        savedItemApiRoot: String,
        savedItemApiKey: String,
        resourceId: String,
    ): DeleteResult {
        val request = SavedItemDeleteRequest(
            savedItemApiRoot = savedItemApiRoot,
            savedItemApiKey = savedItemApiKey,
            resourceId = resourceId,
        )

        val result = apiCall { apiClient.deleteItem(request) }
        // Deletion needs no response body; any success variant counts as done.
        return when (result) {
            is ApiResult.Success -> DeleteResult.Success
            is ApiResult.ApiError -> DeleteResult.Error(result.errorMessage!!)
        }
    }

    // Runs the request on the IO dispatcher and maps any failure to an ApiResult error
    private suspend inline fun <reified T> apiCall(crossinline block: suspend () -> T): ApiResult =
        withContext(dispatchers.io) {
            try {
                val value = block()
                // Retrofit calls that return a Response do not throw on a non-2xx status, so such
                // a response is rethrown as an HttpException to reach the HTTP branch below.
                if (value is Response<*> && !value.isSuccessful) {
                    throw HttpException(value)
                }
                ApiResult.Success(value)
            } catch (exception: Throwable) {
                // Every failure is logged before it is classified.
                Timber.e(exception)
                // IOException maps to ConnectionError, HttpException to GenericError with its
                // status code and converted error body, and anything else to ServerError.
                when (exception) {
                    is IOException -> ApiResult.ConnectionError
                    is HttpException -> ApiResult.GenericError(
                        ApiError.fromCode(exception.code()),
                        ErrorConverter.toErrorResponse(exception),
                    )
                    is JsonDataException -> {
                        // Only JSON shape errors are sent to the monitor, tagged with the simple
                        // class name of the block's result type T; reified is what makes T::class
                        // available here.
                        monitor.report(ApiErrorMapper.map(T::class.java.simpleName, null, exception))
                        ApiResult.ServerError
                    }
                    else -> ApiResult.ServerError
                }
            }
        }
}
