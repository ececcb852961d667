/*
 * The repository serves reads as Flows straight from the local store, and writes to the store only
 * from the four suspend load methods. Each load runs on computingContext and fetches from the
 * remote source. On success it writes the items into the store inside runInTransaction and returns
 * a status without the data. A remote Error becomes a Failure wrapping LoadError with the same
 * code, message and cause. Callers therefore read loaded data by collecting the observe Flows.
 */
package app.learning

import errors.LoadError
import app.base.delegate.TenantId
import domain.Repository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import remote.LearningRemoteDataSource
import response.LearningDetailResult
import response.LearningPageResult
import response.ListDetailResult
import response.ListPageResult
import result.DetailResult
import result.ListResult
import result.PageResult
import app.learning.store.LearningStore
import kotlin.coroutines.CoroutineContext

/**
 * 学習ドメインの詳細取得をキャッシュ付きで扱うリポジトリ。
 * リモートのページング取得とローカルキャッシュを束ね、UI に Flow で状態を提供する。
 */
class LearningRepository(
    private val remoteDataSource: LearningRemoteDataSource,
    private val localDataSource: LearningStore,
    private val computingContext: CoroutineContext = Dispatchers.Default,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : Repository {

    /**
     * ページ単位のキャッシュを監視する Flow。
     */
    override fun observeLearningPages(): Flow<LearningPageDetail?> = localDataSource.observePages()

    /**
     * 学習単位の Flow を露出する。
     */
    override fun observeLearning(id: Int?): Flow<LearningDetail?> = localDataSource.observeLearning(id?.toLong())

    /**
     * 学習一覧の Flow を露出する。
     */
    override fun observeLearningList(): Flow<List<LearningListItem>> = localDataSource.observeLearningList()

    /**
     * 一覧ページのキャッシュを監視する Flow。
     */
    override fun observeListPages(): Flow<ListDetail?> = localDataSource.observeListPages()

    /**
     * タイトルで学習を検索する Flow。
     */
    override fun observeSearch(title: String): Flow<List<LearningListItem>> =
        localDataSource.observeSearch(title)

    /**
     * タイトルで一覧を検索する Flow。
     */
    override fun observeListSearch(title: String): Flow<List<ListDetail>> =
        localDataSource.observeListSearch(title)

    /**
     * ページを取得し、先頭ページならキャッシュを置き換えてから保存する。
     */
    override suspend fun loadListPage(
        tenantId: TenantId,
        page: Int,
        pageSize: Int
    ): PageResult = withContext(computingContext) {
        // Only the Error variant is turned into a Failure; anything thrown by the fetch is not
        // caught here and reaches the caller.
        when (val result = remoteDataSource.fetchLearningPage(tenantId, page, pageSize)) {
            is LearningPageResult.Success -> {
                localDataSource.runInTransaction {
                    // Page 0 wipes the cached pages before saving, so loading from the start
                    // replaces the cache. Any later page is added to what is already stored, so
                    // callers must load page 0 first to reset.
                    if (page == 0) localDataSource.clearPages()
                    localDataSource.savePage(result.items)
                }
                // hasMore is true when the page came back full. With pageSize 20, 20 items gives
                // true and 19 gives false. A last page that is exactly full still reports true, so
                // the next request returns fewer items.
                PageResult.Success(
                    total = result.total,
                    nextPage = result.nextPage,
                    hasMore = result.items.size >= pageSize
                )
            }
            is LearningPageResult.Error -> PageResult.Failure(
                LoadError(result.code, result.message, result.cause)
            )
        }
    }

    /**
     * 一覧ページを取得し、先頭ページならキャッシュを置き換えてから保存する。
     */
    override suspend fun loadListDetailPage(
        tenantId: TenantId,
        page: Int,
        pageSize: Int
    ): PageResult = withContext(computingContext) {
        // This follows the same steps as loadListPage, but uses the list endpoint and the list
        // cache (clearList and saveList) instead of the learning pages.
        when (val result = remoteDataSource.fetchListPage(tenantId, page, pageSize)) {
            is ListPageResult.Success -> {
                localDataSource.runInTransaction {
                    if (page == 0) localDataSource.clearList()
                    localDataSource.saveList(result.items)
                }
                PageResult.Success(
                    total = result.total,
                    nextPage = result.nextPage,
                    hasMore = result.items.size >= pageSize
                )
            }
            is ListPageResult.Error -> PageResult.Failure(
                LoadError(result.code, result.message, result.cause)
            )
        }
    }

    /**
     * 詳細を取得し、成功時は IO コンテキストでキャッシュを置き換える。
     */
    override suspend fun loadLearning(tenantId: TenantId): DetailResult = withContext(computingContext) {
        when (val result = remoteDataSource.fetchLearning(tenantId)) {
            is LearningDetailResult.Success -> {
                // The store writes move to ioContext here. The paged loads above write on
                // computingContext instead.
                withContext(ioContext) {
                    localDataSource.runInTransaction {
                        // The cache is cleared first, so after the save the stored detail is only
                        // the item just fetched.
                        localDataSource.clearLearning()
                        localDataSource.saveLearning(result.item)
                    }
                }
                // Saved carries no item; callers read the fetched detail back through the store's
                // Flows.
                DetailResult.Saved
            }
            is LearningDetailResult.Error -> DetailResult.Failure(
                LoadError(result.code, result.message, result.cause)
            )
        }
    }

    /**
     * 一覧の詳細を取得し、成功時は IO コンテキストでキャッシュを置き換える。
     */
    override suspend fun loadListDetail(tenantId: TenantId): ListResult = withContext(computingContext) {
        when (val result = remoteDataSource.fetchListDetail(tenantId)) {
            is ListDetailResult.Success -> {
                // This mirrors loadLearning: the write moves to ioContext, and clearListDetail
                // runs before saveListDetail, so the fetched item replaces any earlier cached list
                // detail.
                withContext(ioContext) {
                    localDataSource.runInTransaction {
                        localDataSource.clearListDetail()
                        localDataSource.saveListDetail(result.item)
                    }
                }
                ListResult.Saved
            }
            is ListDetailResult.Error -> ListResult.Failure(
                LoadError(result.code, result.message, result.cause)
            )
        }
    }
}
