/*
 * Wraps a FeedStore whose work runs on viewModelScope, and feeds it from three coroutines started
 * in init: the owners the owner use case emits, the cached items of a loaded owner's tenant, and a
 * ForceRefresh for every PostEvent.Deleted on the event bus. All three stop when the view model is
 * cleared. The screen reads the store's live state and sends its own actions into that same store.
 */
package com.calvinor.android.features.community.ui.feed

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.TrackingManager
import app.account.OwnerUseCase
import app.base.delegate.TenantId
import app.link.LinkResolver
import eventbus.EventBus
import feed.FeedAction
import feed.FeedItemsChanged
import feed.FeedOwnerChanged
import feed.FeedState
import feed.FeedStore
import feed.ForceRefresh
import feeddata.FeedUseCase
import java.util.concurrent.Executor
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import playback.PlaybackEvent
import post.PostEvent
import reactions.AddReactionUseCase

/**
 * Holds the home feed's store while the feed shows, and hands it the signed-in owner and the
 * feed's cached items as they change; a post deleted elsewhere loads the feed again.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class FeedViewModel(
    executor: Executor,
    ownerUseCase: OwnerUseCase,
    feedUseCase: FeedUseCase,
    addReaction: AddReactionUseCase,
    linkResolver: LinkResolver,
    trackingManager: TrackingManager,
) : ViewModel() {

    /**
     * Declared before init, so the store already exists when the init coroutines start dispatching
     * into it.
     */
    private val store = FeedStore(executor, viewModelScope, feedUseCase, addReaction, linkResolver, trackingManager)

    val state: LiveData<FeedState> = store.liveState

    init {
        viewModelScope.launch {
            // Owners and items are collected in separate coroutines, so nothing here orders an
            // owner's FeedOwnerChanged against its FeedItemsChanged.
            ownerUseCase.observeOwner().collect { store.dispatch(FeedOwnerChanged(it)) }
        }
        viewModelScope.launch {
            // flatMapLatest drops the previous tenant's item stream when a new owner arrives. An
            // owner event that is not Loaded maps to a single null, so the store gets
            // FeedItemsChanged(null) until a Loaded owner comes.
            ownerUseCase.observeOwner()
                .flatMapLatest { owner ->
                    (owner as? PlaybackEvent.Loaded)?.let { feedUseCase.observe(TenantId(it.config.tenant.id)) } ?: flowOf(null)
                }
                .collect { store.dispatch(FeedItemsChanged(it)) }
        }
        viewModelScope.launch {
            EventBus.events().filterIsInstance<PostEvent.Deleted>().collect { store.dispatch(ForceRefresh) }
        }
    }

    fun dispatch(action: FeedAction) = store.dispatch(action)
}
