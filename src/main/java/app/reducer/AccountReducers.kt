/*
 * Maps account actions onto the userListLoadingState field of SavePostState. accountReducer is a
 * function value that passes each state and action to reduceAccount, which returns a copied state.
 * Any action it does not match comes back as the same state object.
 */
package app.reducer

import app.community.post.AccountAction
import app.community.post.AccountState
import app.community.post.SavePostAction
import app.community.post.SavePostState

object AccountReducers {

	val accountReducer = fun(state: SavePostState, action: SavePostAction): SavePostState {
		return reduceAccount(state, action)
	}

	private fun reduceAccount(state: SavePostState, action: SavePostAction): SavePostState =
		when (action) {
			// Refresh and Reload are handled the same way, and both return to Loading.
			AccountAction.Refresh -> state.copy(userListLoadingState = AccountState.Loading)
			AccountAction.Reload -> state.copy(userListLoadingState = AccountState.Loading)
			AccountAction.Logout -> state.copy(userListLoadingState = AccountState.SignedOut)
			is AccountAction.IsLoaded -> {
				// A loaded result with no accounts becomes Empty rather than Loaded with an empty
				// list.
				if (action.value.accounts.isNotEmpty()) {
					state.copy(userListLoadingState = AccountState.Loaded(action.value.accounts))
				} else {
					state.copy(userListLoadingState = AccountState.Empty)
				}
			}

			is AccountAction.IsFailed -> state.copy(userListLoadingState = AccountState.Error(action.value))
			else -> state
		}
}
