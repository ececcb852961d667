/*
 * Turns a Join action for the current space into a community request that moves the space's access
 * state to REQUEST_PENDING. When a space exists, Join stops here: it dispatches Loading, cancels
 * any earlier join job and never calls next. The starting access state comes from whether the
 * space is open and whether membership is already pending. Success saves the membership as PENDING
 * and dispatches Success, while failure dispatches Error. All other actions, and Join with no
 * space, pass through.
 */
package app.effects

import app.content.ApiPost
import app.content.ApiApprovalStatus as MembershipStatus
import app.feed.RequestAccessState
import app.space.state.Action
import app.space.state.Actions
import app.space.state.JoinPendingAction
import app.space.state.SpaceDetailsState
import community.CommunityUseCase
import community.UpdateCommunityAccessUseCase
import errors.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import usecase.UseCase.Callback
import app.store.Store
import usecase.SpaceUseCase

class JoinPendingMiddleware(
        private val scope: CoroutineScope,
        private val spaceUseCases: SpaceUseCase,
        private val communityUseCase: CommunityUseCase
) : (Action, Store<SpaceDetailsState, Action>, (Action) -> Unit) -> Unit {
    private var joinJob: Job? = null

    override fun invoke(action: Action, store: Store<SpaceDetailsState, Action>, next: (Action) -> Unit) {
        val space = store.state.space
        // Join with a null space goes to the else branch and is passed on unchanged.
        if (action is Actions.Join && space != null) {
            store dispatch JoinPendingAction.Loading
            joinJob?.cancel()
            joinJob = scope.async {
                // RequestAccessState.of can return null, and then no request is sent.
                val currentRequestAccessState = RequestAccessState.of(space.access.isOpen,
                        space.membership.status == MembershipStatus.PENDING)
                // isActive skips the request if a newer Join cancelled this job before it reached
                // this point.
                if (isActive && currentRequestAccessState != null) {
                    communityUseCase.execute(UpdateCommunityAccessUseCase.RequestValues(space.space.id, currentRequestAccessState, RequestAccessState.REQUEST_PENDING), createHandler(store, space))
                }
            }
        } else {
            next(action)
        }
    }

    private fun createHandler(store: Store<SpaceDetailsState, Action>, space: ApiPost) = object : Callback<UpdateCommunityAccessUseCase.Completed, String> {
        override fun onSuccess(response: UpdateCommunityAccessUseCase.Completed) {
            // The PENDING status is saved in a separate coroutine, so Success is dispatched
            // without waiting for it.
            scope.launch { spaceUseCases.setMembershipStatus(space.space, MembershipStatus.PENDING) }
            store dispatch JoinPendingAction.Success
        }

        override fun onError(error: String) {
            store dispatch JoinPendingAction.Error(ErrorMessage.of(error))
        }
    }
}
