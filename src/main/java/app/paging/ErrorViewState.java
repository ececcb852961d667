/*
 * View-level phase holding an error message. Refresh goes to idle, load to pending, error to a new
 * ErrorViewState with the new message and content to ContentViewState. Any other action type
 * throws IllegalArgumentException.
 */
package app.paging;

public final class ErrorViewState implements ViewState {
	private boolean consumed = false;
	private final String message;

	public ErrorViewState(final String message) {
		this.message = message;
	}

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
