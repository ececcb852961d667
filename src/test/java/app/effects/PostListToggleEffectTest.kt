/*
 * Runs PostListToggleEffect as the only middleware of a small Store subclass. The subclass runs
 * every dispatch synchronously and records each action that reaches its single reducer. Two
 * requests in a row, and the resulting selected tab and reduced actions, show how the effect turns
 * a request into other actions.
 */
package app.effects

import app.feed.FeedType
import app.space.state.Action
import app.space.state.Actions
import app.space.state.SetListTypeAction
import app.space.state.SpaceDetailsState
import app.store.Middleware
import app.store.Store
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import store.Reducer

/**
 * Asking for the post list selects it; asking again while it is selected resets it instead, and
 * the request itself never reaches the reducers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PostListToggleEffectTest {

    private class RecordingStore : Store<SpaceDetailsState, Action>(
        SpaceDetailsState(selectedTab = FeedType.Homepage, hasSecuredStorage = false, hasPixelPerfect = false),
    ) {
        val reduced = mutableListOf<Action>()
        /**
         * Runs each dispatch on the calling thread, so the state and the recorded list are already
         * updated when dispatch returns.
         */
        override val executor = Executor(Runnable::run)
        override val middlewares: List<Middleware<SpaceDetailsState, Action>> = listOf(PostListToggleEffect())
        /**
         * Records every action that reaches the reducers, and changes the selected tab only for
         * SetListTypeAction.
         */
        override val reducers: List<Reducer<SpaceDetailsState, Action>> = listOf { state, action ->
            reduced += action
            if (action is SetListTypeAction) state.copy(selectedTab = action.feedType) else state
        }
    }

    @Test
    fun thePostListIsSelectedThenReset() {
        val store = RecordingStore()
        store dispatch Actions.PostListRequestAction
        assertEquals(FeedType.PostList, store.state.selectedTab)
        store dispatch Actions.PostListRequestAction
        // Neither PostListRequestAction appears in the recorded list: the first produced a
        // list-type change and the second a reset.
        assertEquals(listOf(SetListTypeAction(FeedType.PostList), Actions.ResetListAction), store.reduced)
    }
}
