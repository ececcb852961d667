package app.paging;

/**
 * Content shows the loaded items and moves on as idle does: refresh goes to idle, a load to
 * pending.
 */
public final class ContentViewState implements ViewState {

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
