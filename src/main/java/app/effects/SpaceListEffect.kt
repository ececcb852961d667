/*
 * Loads the feed items for the selected space and tab whenever the space, the tab or the space
 * list changes. State is sampled before and after next. A coroutine then collects the use case's
 * item flow for the tab's item type, and a tab-specific collector dispatches each emitted list as
 * a ListLoadedAction. activeJob ensures only the most recent load keeps dispatching.
 */
package app.effects

import app.feed.FeedType
import common.ErrorReporter
import app.space.model.SpaceItemType
import app.space.state.Action
import app.space.state.Actions
import app.space.state.ListLoadedAction
import app.space.state.SpaceDetailsState
import usecase.SpaceUseCase
import app.store.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class SpaceListEffect(
    private val scope: CoroutineScope,
    private val spaceUseCase: SpaceUseCase
) : (Action, Store<SpaceDetailsState, Action>, (Action) -> Unit) -> Unit {
    /**
     * The running load; it is cancelled before a new one starts so that lists from an earlier
     * space or tab stop arriving.
     */
    private var activeJob: Job? = null

    override fun invoke(action: Action, store: Store<SpaceDetailsState, Action>, next: (Action) -> Unit) {
        //Take the space before the action triggered
        val previousSelectedTab = store.state.selectedTab
        val previousSpace = store.state.space?.space

        //Dispatch the action
        next.invoke(action)

        //Take the space after the action triggered
        val currentSelectedTab = store.state.selectedTab
        val currentSpace = store.state.space?.space

        // This uses equals, so a space object that compares equal after the action does not count
        // as a change.
        val spaceChanged = previousSpace != currentSpace
        val tabTypeChanged = previousSelectedTab != currentSelectedTab
        val settings = store.state.space?.settings
        // A null space or null settings counts as disabled.
        val isSpaceEnabled = settings?.isEnabled == true
        // A SpaceChangedAction forces a reload even when neither the space nor the tab differs.
        val isSpaceListChanged = action is Actions.SpaceChangedAction

        //Perform loading feed data for the current space and tab
        if (currentSpace != null && (spaceChanged || tabTypeChanged || isSpaceListChanged)) {
            // When the space is disabled, nothing is cancelled, so an earlier load keeps running.
            if (isSpaceEnabled) {
                activeJob?.cancel()
                // A null tab still cancels the old load but starts no new one.
                if (currentSelectedTab != null) {
                    activeJob = scope.launch {
                        // For example, switching from Feed to PostList on the same enabled space
                        // loads POST items and dispatches each list as
                        // ListLoadedAction(FeedType.PostList, list).
                        when (currentSelectedTab) {
                            FeedType.Feed -> {
                                spaceUseCase.loadItems(currentSpace, SpaceItemType.FEED)
                                    .collect(FeedCollector(store))
                            }
                            FeedType.EventList -> {
                                spaceUseCase.loadItems(currentSpace, SpaceItemType.EVENT)
                                    .collect(EventListCollector(store))
                            }
                            FeedType.PostList -> {
                                spaceUseCase.loadItems(currentSpace, SpaceItemType.POST)
                                    .collect(PostListCollector(store))
                            }
                            FeedType.ArticleList -> {
                                spaceUseCase.loadItems(currentSpace, SpaceItemType.ARTICLE)
                                    .collect(ArticleListCollector(store))
                            }
                            else -> ErrorReporter.report("We handle only Feed and PostList")
                        }
                    }
                }
            }
        }
    }

    /**
     * Each collector differs only in the FeedType it tags on the list, which tells the reducer
     * which tab the items belong to.
     */
    private class FeedCollector(private val store: Store<SpaceDetailsState, Action>) : FlowCollector<List<Any>> {
        override suspend fun emit(value: List<Any>) {
            store.dispatch(ListLoadedAction(FeedType.Feed, value))
        }
    }

    private class EventListCollector(private val store: Store<SpaceDetailsState, Action>) : FlowCollector<List<Any>> {
        override suspend fun emit(value: List<Any>) {
            store.dispatch(ListLoadedAction(FeedType.EventList, value))
        }
    }

    private class PostListCollector(private val store: Store<SpaceDetailsState, Action>) : FlowCollector<List<Any>> {
        override suspend fun emit(value: List<Any>) {
            store.dispatch(ListLoadedAction(FeedType.PostList, value))
        }
    }

    private class ArticleListCollector(private val store: Store<SpaceDetailsState, Action>) : FlowCollector<List<Any>> {
        override suspend fun emit(value: List<Any>) {
            store.dispatch(ListLoadedAction(FeedType.ArticleList, value))
        }
    }
}
