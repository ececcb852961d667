/*
 * A store whose middleware starts page loads and whose reducer tracks loading, paging and errors.
 * A collector started in init feeds the cached learnings in as ItemsChanged. Load and LoadMore
 * start a background request for the owner's organisation, and its result comes back as PageLoaded
 * or LoadFailed. Loaded items reach the state only through the cache flow.
 */
package app.learningstore

import app.account.OwnerUseCase
import app.base.delegate.TenantId
import app.learning.LearningUseCase
import app.store.Middleware
import app.store.Store
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import playback.PlaybackEvent
import result.PageResult
import store.Reducer

/**
 * The owner's learnings: the cached ones, as they change, and the pages loaded into the cache from
 * the backend for the signed-in owner's organisation.
 */
class LearningStore(
    override val executor: Executor,
    private val scope: CoroutineScope,
    private val ownerUseCase: OwnerUseCase,
    private val learningUseCase: LearningUseCase,
) : Store<LearningState, LearningCommand>(LearningState()) {

    override val middlewares: List<Middleware<LearningState, LearningCommand>> = listOf { command, store, next ->
        val page = when (command) {
            LearningCommand.Load -> 0
            // LoadMore gets no page while a page is loading or when nextPage is null, which means
            // there are no more pages.
            LearningCommand.LoadMore -> store.state.nextPage.takeUnless { store.state.isLoading }
            else -> null
        }
        val owner = ownerUseCase.getOwner() as? PlaybackEvent.Loaded
        // A Load or LoadMore without a page or a signed-in owner stops here. It never reaches the
        // reducer, so isLoading isn't set.
        if ((command == LearningCommand.Load || command == LearningCommand.LoadMore) && (page == null || owner == null)) {
            return@listOf
        }
        // The request starts and the command passes on without waiting for it. PageLoaded carries
        // the next page only when the result has more, so hasMore false gives a nextPage of null
        // and ends paging.
        if (page != null && owner != null) scope.launch {
            when (val result = learningUseCase.loadPage(TenantId(owner.config.tenant.id), page)) {
                is PageResult.Success -> store.dispatch(LearningCommand.PageLoaded(result.nextPage.takeIf { result.hasMore }))
                is PageResult.Failure -> store.dispatch(LearningCommand.LoadFailed(result.error))
            }
        }
        next(command)
    }

    override val reducers: List<Reducer<LearningState, LearningCommand>> = listOf { state, command ->
        when (command) {
            // A new load clears the last error.
            LearningCommand.Load, LearningCommand.LoadMore -> state.copy(isLoading = true, error = null)
            is LearningCommand.PageLoaded -> state.copy(isLoading = false, nextPage = command.nextPage)
            is LearningCommand.LoadFailed -> state.copy(isLoading = false, error = command.error)
            is LearningCommand.ItemsChanged -> state.copy(items = command.items)
        }
    }

    init {
        scope.launch {
            // A null cache value becomes an empty list.
            learningUseCase.observeLearnings().collect { dispatch(LearningCommand.ItemsChanged(it.orEmpty())) }
        }
    }
}
