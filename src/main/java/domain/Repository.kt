/*
 * The observe methods return Flows that can keep emitting as the cached data changes. The suspend
 * load methods take one tenant and, for paged lists, a page number and page size, and report their
 * outcome as a result value of the kind that load produces.
 */
package domain

import app.base.delegate.TenantId
import app.learning.LearningDetail
import app.learning.LearningListItem
import app.learning.LearningPageDetail
import app.learning.ListDetail
import kotlinx.coroutines.flow.Flow
import result.DetailResult
import result.ListResult
import result.PageResult

/** The learning data of an organisation: loaded from the backend into the device's cache, and observed from it. */
interface Repository {
    fun observeLearningPages(): Flow<LearningPageDetail?>
    fun observeLearning(id: Int?): Flow<LearningDetail?>
    fun observeLearningList(): Flow<List<LearningListItem>>
    fun observeListPages(): Flow<ListDetail?>
    /**
     * Both searches match on a title and return non-null lists, so no match shows as an empty list
     * rather than null.
     */
    fun observeSearch(title: String): Flow<List<LearningListItem>>
    fun observeListSearch(title: String): Flow<List<ListDetail>>
    suspend fun loadListPage(tenantId: TenantId, page: Int, pageSize: Int): PageResult
    suspend fun loadListDetailPage(tenantId: TenantId, page: Int, pageSize: Int): PageResult
    suspend fun loadLearning(tenantId: TenantId): DetailResult
    suspend fun loadListDetail(tenantId: TenantId): ListResult
}
