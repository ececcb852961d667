package remote

import app.base.delegate.TenantId
import app.network.BackendApi
import com.calvinor.android.http.model.response.ApiEnrollmentItemListResponse
import com.calvinor.android.http.model.response.ApiEnrollmentItemResponse
import datetime.DueDate
import java.io.IOException
import java.time.Instant
import model.CategoryModel
import model.CategoryRefModel
import model.Code
import model.LearnerSummaryModel
import model.LearningKind
import model.LearningModel
import response.LearningDetailResult
import response.LearningPageResult
import response.ListDetailResult
import response.ListPageResult
import retrofit2.HttpException

/**
 * The owner's learning from the backend: the items assigned to them in the organisation's learning
 * journeys, a page at a time (the backend's pages follow one another by cursor), as learnings
 * (a web page's link their additional data, their status's step their progress), grouped by the
 * owner's enrollment in each journey as categories.
 */
class LearningRemoteDataSource(private val backendApi: BackendApi) {

    suspend fun fetchLearningPage(tenantId: TenantId, page: Int, pageSize: Int): LearningPageResult = try {
        val (items, hasNext) = page(tenantId, page, pageSize)
        LearningPageResult.Success(items.map(::learningOf), page * pageSize + items.size, (page + 1).takeIf { hasNext })
    } catch (e: IOException) {
        LearningPageResult.Error(0, e.message, e)
    } catch (e: HttpException) {
        LearningPageResult.Error(e.code(), e.message(), e)
    }

    /** The enrollments of a page's items, each with its items of the page. */
    suspend fun fetchListPage(tenantId: TenantId, page: Int, pageSize: Int): ListPageResult = try {
        val (items, hasNext) = page(tenantId, page, pageSize)
        val journeys = items.groupBy { it.enrollmentId.orEmpty() }.map { (enrollmentId, journeyItems) ->
            CategoryModel(Code(enrollmentId), enrollmentId, null, journeyItems.first().journeyName.orEmpty(), null,
                journeyItems.map(::learningOf), emptyList())
        }
        ListPageResult.Success(journeys, page * pageSize + items.size, (page + 1).takeIf { hasNext })
    } catch (e: IOException) {
        ListPageResult.Error(0, e.message, e)
    } catch (e: HttpException) {
        ListPageResult.Error(e.code(), e.message(), e)
    }

    /** The learner's totals: the backend counts completed items only. */
    suspend fun fetchLearning(tenantId: TenantId): LearningDetailResult = try {
        LearningDetailResult.Success(LearnerSummaryModel(0, 0, all(tenantId, COMPLETED).size.toLong()))
    } catch (e: IOException) {
        LearningDetailResult.Error(0, e.message, e)
    } catch (e: HttpException) {
        LearningDetailResult.Error(e.code(), e.message(), e)
    }

    /** The mandatory learnings: the items due by a date. */
    suspend fun fetchListDetail(tenantId: TenantId): ListDetailResult = try {
        ListDetailResult.Success(all(tenantId, null).filter { it.dueDate != null }.map(::learningOf))
    } catch (e: IOException) {
        ListDetailResult.Error(0, e.message, e)
    } catch (e: HttpException) {
        ListDetailResult.Error(e.code(), e.message(), e)
    }

    /** The items of page [page], following the cursors from the first; and whether more follow. */
    private suspend fun page(tenantId: TenantId, page: Int, pageSize: Int): Pair<List<ApiEnrollmentItemResponse>, Boolean> {
        var cursor: String? = null
        repeat(page) {
            cursor = list(tenantId, null, cursor, pageSize).nextCursor ?: return emptyList<ApiEnrollmentItemResponse>() to false
        }
        val response = list(tenantId, null, cursor, pageSize)
        return response.items.orEmpty() to (response.nextCursor != null)
    }

    private suspend fun all(tenantId: TenantId, status: String?): List<ApiEnrollmentItemResponse> {
        val items = mutableListOf<ApiEnrollmentItemResponse>()
        var cursor: String? = null
        do {
            val response = list(tenantId, status, cursor, PAGE_SIZE)
            items += response.items.orEmpty()
            cursor = response.nextCursor
        } while (cursor != null)
        return items
    }

    private suspend fun list(tenantId: TenantId, status: String?, cursor: String?, size: Int): ApiEnrollmentItemListResponse =
        backendApi.listEnrollmentItems(tenantId.value, status, null, cursor, size)

    private fun learningOf(item: ApiEnrollmentItemResponse) = LearningModel(
        code = Code(item.id),
        title = item.title.orEmpty(),
        subtitle = item.journeyName,
        image = null,
        kind = LearningKind.COURSE,
        additionalData = item.url.takeIf { item.type == WEB_PAGE },
        dueDate = item.dueDate?.let { DueDate(Instant.parse(it).toEpochMilli()) },
        isDone = item.status == COMPLETED,
        learnerId = STATUSES.indexOf(item.status).coerceAtLeast(0).toLong(),
        categoryRefs = listOfNotNull(item.enrollmentId?.let { CategoryRefModel(item.id, Code(it)) }),
    )

    private companion object {
        const val COMPLETED = "COMPLETED"
        const val WEB_PAGE = "WEB_PAGE"
        val STATUSES = listOf("NOT_STARTED", "IN_PROGRESS", COMPLETED)
        const val PAGE_SIZE = 50
    }
}
