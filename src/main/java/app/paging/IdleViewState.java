/*
 * Idle view phase: refresh stays idle, load goes pending, an error action builds ErrorViewState
 * with its message, and content goes to ContentViewState. Any other action type throws
 * IllegalArgumentException.
 */
package app.paging;

public final class IdleViewState implements ViewState {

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
