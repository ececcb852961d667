/*
 * View phase while a load is pending. It maps the four view action types exactly as IdleViewState
 * does, so a repeated load gives another PendingViewState. Any other action type throws
 * IllegalArgumentException.
 */
package app.paging;

public final class PendingViewState implements ViewState {

	@Override
	public ViewState transition(final ViewAction action) {
		if (action instanceof RefreshViewAction) {
			return new IdleViewState();
		}
		if (action instanceof LoadViewAction) {
			return new PendingViewState();
		}
		if (action instanceof ErrorViewAction) {
			final ErrorViewAction a = (ErrorViewAction) action;
			return new ErrorViewState(a.getMessage());
		}
		if (action instanceof ContentViewAction) {
			return new ContentViewState();
		}
		throw new java.lang.IllegalArgumentException("This value of parameter action is not handled."
			+ " Value=" + action.toString());
	}

}
