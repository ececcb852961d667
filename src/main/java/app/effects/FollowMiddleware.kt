/*
 * Intercepts follow actions on the space details store and sends a community use-case request to
 * move the space from its current follow state to a target state. Each of the four follow actions
 * is always passed on to next. A request starts only when followLoadingState isn't Loading, so a
 * repeated action during a request sends nothing new. Each new request cancels the previous job.
 * Its callback either saves subscription flags through spaceUseCases and dispatches the new follow
 * state, or dispatches an error. With no space in the state, every action just passes through.
 */
package app.effects

import app.content.ApiPost
import app.content.Subscriptions
import app.feed.FollowState
import app.space.state.Action
import app.space.state.Actions
import app.space.state.SpaceAction
import app.space.state.SpaceDetailsState
import community.CommunityUseCase
import community.UseCase
import errors.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import usecase.UseCase.Callback
import redux.LoadState
import app.store.Store
import usecase.SpaceUseCase

class FollowMiddleware(
        private val scope: CoroutineScope,
        private val spaceUseCases: SpaceUseCase,
        private val communityUseCase: CommunityUseCase
) : (Action, Store<SpaceDetailsState, Action>, (Action) -> Unit) -> Unit {
    /**
     * Keeps the latest request so that the next one can cancel it before starting.
     */
    private var followJob: Job? = null

    override fun invoke(action: Action, store: Store<SpaceDetailsState, Action>, next: (Action) -> Unit) {
        val space = store.state.space
        if (space != null) {
            // The two flags reduce to one state. Following with notifications gives
            // FOLLOWED_WITH_NOTIFICATIONS, and following without them gives FOLLOWED. Not
            // following gives NOT_FOLLOWED whatever hasNotifications says.
            val currentFollowState = when {
                space.follow.isFollowing && space.follow.hasNotifications -> FollowState.FOLLOWED_WITH_NOTIFICATIONS
                space.follow.isFollowing && space.follow.hasNotifications.not() -> FollowState.FOLLOWED
                else -> FollowState.NOT_FOLLOWED
            }

            when (action) {
                is Actions.Follow -> {
                    // This check reads the state before next has run, so it sees the loading state
                    // left by earlier actions, not by this one.
                    if (store.state.followLoadingState != LoadState.Loading) {
                        updateFollowState(store, space, currentFollowState, FollowState.FOLLOWED)
                    }
                    next(action)
                }
                is Actions.Unfollow -> {
                    if (store.state.followLoadingState != LoadState.Loading) {
                        updateFollowState(store, space, currentFollowState, FollowState.NOT_FOLLOWED)
                    }
                    next(action)
                }
                is Actions.FollowWithNotifications -> {
                    if (store.state.followLoadingState != LoadState.Loading) {
                        updateFollowState(store, space, currentFollowState, FollowState.FOLLOWED_WITH_NOTIFICATIONS)
                    }
                    next(action)
                }
                is Actions.FollowRetry -> {
                    // A retry always targets FOLLOWED, the same as Follow, whatever target the
                    // failed attempt had.
                    if (store.state.followLoadingState != LoadState.Loading) {
                        updateFollowState(store, space, currentFollowState, FollowState.FOLLOWED)
                    }
                    next(action)
                }
                else -> next(action)
            }
        } else {
            next(action)
        }
    }

    private fun updateFollowState(store: Store<SpaceDetailsState, Action>, space: ApiPost, previousState: FollowState, currentState: FollowState) {
        // Loading is dispatched at once, before the coroutine is scheduled, and before any earlier
        // job is cancelled.
        store dispatch SpaceAction.Loading
        followJob?.cancel()
        // The Deferred is kept only as a Job for cancellation. The use case gets both the previous
        // and the target state.
        followJob = scope.async {
            communityUseCase.execute(UseCase.RequestValues(space.space.id, previousState, currentState), createHandler(store, space, currentState))
        }
    }

    /**
     * The handler captures the requested target state, and success reports that state rather than
     * anything read from the response.
     */
    private fun createHandler(store: Store<SpaceDetailsState, Action>, space: ApiPost, currentState: FollowState) = object : Callback<UseCase.ResponseValue, String> {
        override fun onSuccess(response: UseCase.ResponseValue) {
            scope.launch {
                // The mapping is FOLLOWED to (false, true), FOLLOWED_WITH_NOTIFICATIONS to (true,
                // true) and NOT_FOLLOWED to (false, false). The second argument is true for both
                // followed states, and the first only with notifications.
                val subscriptions = when (currentState) {
                    FollowState.FOLLOWED -> Subscriptions(false, true)
                    FollowState.FOLLOWED_WITH_NOTIFICATIONS -> Subscriptions(true, true)
                    FollowState.NOT_FOLLOWED -> Subscriptions(false, false)
                }
                spaceUseCases.setFollowState(space.space, subscriptions)
            }
            // This dispatch runs straight away and doesn't wait for the save launched above to
            // finish.
            store dispatch SpaceAction.SpaceSelectedAction(followState = currentState)
        }

        override fun onError(error: String) {
            // On failure only the wrapped message is dispatched, and no subscription flags are
            // saved.
            store dispatch SpaceAction.Error(ErrorMessage.of(error))
        }
    }
}
