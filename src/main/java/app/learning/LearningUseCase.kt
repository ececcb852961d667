package app.learning

import app.base.delegate.TenantId
import domain.Repository
import kotlinx.coroutines.flow.Flow
import result.PageResult

/** The owner's current learnings: loaded a page at a time into the cache, and watched there. */
class LearningUseCase(private val repository: Repository) {

    fun observeLearnings(): Flow<LearningPageDetail?> = repository.observeLearningPages()

    suspend fun loadPage(tenantId: TenantId, page: Int): PageResult = repository.loadListPage(tenantId, page, PAGE_SIZE)

    private companion object {
        const val PAGE_SIZE = 20
    }
}
