/*
 * Loads one page of communities from a SyncRepository, either a first page or a following page
 * from a cursor. perform picks the repository call from the PageRequestValues subtype, passing
 * query.value and pageSize, plus the cursor for More requests. A Success result is reported
 * through onSuccess as a ResponseValue holding the request, the returned cursor and the results. A
 * Failure result is reported through onError with its error.
 */
package community

import communitylist.CommunityQuery
import usecase.UseCase

class CommunityPageLoadUseCase(
    requestValues: CommunityPageLoadUseCase.PageRequestValues,
    private val remoteDataSource: SyncRepository
) : UseCase<CommunityPageLoadUseCase.PageRequestValues, UseCase.ResponseValue>(requestValues) {

    override fun executeUseCase(requestValues: PageRequestValues) {
        perform(requestValues)
    }

    protected fun perform(requestValues: PageRequestValues) {
        // Each subtype maps to a different repository method. The three More variants also pass a
        // cursor, and the three Initial variants do not.
        val response: ApiErrorCode<out List<*>> = when (requestValues) {
            is PageRequestValues.MoreAll -> remoteDataSource.listByType(
                requestValues.query.value,
                requestValues.pageSize,
                requestValues.cursor
            )
            is PageRequestValues.MoreWritable -> remoteDataSource.loadByKey(
                requestValues.query.value,
                requestValues.pageSize,
                requestValues.cursor
            )
            is PageRequestValues.MoreFollowed -> remoteDataSource.countByKey(
                requestValues.query.value,
                requestValues.pageSize,
                requestValues.cursor
            )
            is PageRequestValues.InitialAll -> remoteDataSource.queryByType(
                requestValues.query.value,
                requestValues.pageSize
            )
            is PageRequestValues.InitialWritable -> remoteDataSource.queryByKey(
                requestValues.query.value,
                requestValues.pageSize
            )
            is PageRequestValues.InitialFollowed -> remoteDataSource.countByType(
                requestValues.query.value,
                requestValues.pageSize
            )
            else -> throw IllegalStateException("Unhandled requestValues: $requestValues")
        }

        // The response cursor is passed on in the ResponseValue and is the value a following More
        // request takes as its cursor.
        when (response) {
            is ApiErrorCode.Success -> onSuccess(ResponseValue(requestValues, response.cursor, response.results))
            is ApiErrorCode.Failure -> onError(response.error)
        }

    }

    /**
     * requestValues is typed Any? and holds the request that produced this page, so a receiver can
     * tell which list and page the results belong to. results is an untyped list.
     */
    data class ResponseValue(
        val requestValues: Any?,
        val cursor: String?,
        val results: List<*>
    ) : UseCase.ResponseValue

    /**
     * Initial variants start a list from a query and page size, while More variants continue one
     * from a non-null cursor.
     */
    sealed class PageRequestValues : UseCase.RequestValues {
        data class MoreAll(
            val query: CommunityQuery,
            val pageSize: Int,
            val cursor: String
        ) : PageRequestValues()

        data class MoreWritable(
            val query: CommunityQuery,
            val pageSize: Int,
            val cursor: String
        ) : PageRequestValues()

        data class MoreFollowed(
            val query: CommunityQuery,
            val pageSize: Int,
            val cursor: String
        ) : PageRequestValues()

        data class InitialAll(
            val query: CommunityQuery,
            val pageSize: Int
        ) : PageRequestValues()

        data class InitialWritable(
            val query: CommunityQuery,
            val pageSize: Int
        ) : PageRequestValues()

        data class InitialFollowed(
            val query: CommunityQuery,
            val pageSize: Int
        ) : PageRequestValues()
    }
}
