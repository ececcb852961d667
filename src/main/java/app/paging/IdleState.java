/*
 * Resting phase that accepts every action type it tests. Refresh and finished keep it idle,
 * content builds a ContentState from the action's value, load more goes to LoadingMoreState, and
 * empty, error and initial load go to their matching phases. Each result is a new object.
 */
package app.paging;

public final class IdleState implements PagingPhase {

	@Override
	public PagingPhase transition(final PagingAction action) {
		if (action instanceof RefreshAction) {
			return new IdleState();
		}
		if (action instanceof LoadContentAction) {
			final LoadContentAction a = (LoadContentAction) action;
			return new ContentState(a.getValue());
		}
		if (action instanceof LoadMoreAction) {
			return new LoadingMoreState();
		}
		if (action instanceof LoadFinishedAction) {
			return new IdleState();
		}
		if (action instanceof LoadEmptyAction) {
			return new EmptyState();
		}
		if (action instanceof LoadErrorAction) {
			final LoadErrorAction a = (LoadErrorAction) action;
			return new ErrorState(a.getMessage());
		}
		if (action instanceof InitialLoadAction) {
			return new LoadingState();
		}
		throw new java.lang.IllegalArgumentException("This value of parameter action is not handled."
			+ " Value=" + action.toString());
	}
}
