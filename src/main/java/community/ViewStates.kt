package community

import communitylist.AccountState
import communitylist.LoadingState

/**
 * The follow panel: hidden when nobody is signed in, otherwise enabled for an enabled account that
 * follows at least one community, with this loading state.
 */
fun LoadingState.toViewState(accountState: AccountState, followedCommunityIds: List<String?>): ViewState =
    if (accountState !is AccountState.SignedIn) {
        ViewState.Hidden
    } else {
        ViewState.Data(accountState.isEnabled && followedCommunityIds.isNotEmpty(), this)
    }
