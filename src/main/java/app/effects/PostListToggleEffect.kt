/*
 * Intercepts PostListRequestAction instead of forwarding it. If the post list tab is already
 * selected it dispatches a list reset; otherwise it dispatches a switch to the post list. Every
 * other action passes to next unchanged.
 */
package app.effects

import app.feed.FeedType
import app.space.state.Action
import app.space.state.Actions
import app.space.state.SetListTypeAction
import app.space.state.SpaceDetailsState
import app.store.Store

class PostListToggleEffect : (Action, Store<SpaceDetailsState, Action>, (Action) -> Unit) -> Unit {
    override fun invoke(action: Action, store: Store<SpaceDetailsState, Action>, next: (Action) -> Unit) {
        if (action is Actions.PostListRequestAction) {
            if (store.state.selectedTab == FeedType.PostList) {
                // The new actions go through store.dispatch rather than next, and the request
                // itself never reaches the reducer.
                store.dispatch(Actions.ResetListAction)
            } else {
                store.dispatch(SetListTypeAction(FeedType.PostList))
            }
        } else {
            next.invoke(action)
        }
    }
}
