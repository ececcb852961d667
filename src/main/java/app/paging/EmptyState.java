/*
 * Phase for an empty result. Refresh, content and load-more actions are rejected with
 * IllegalArgumentException. Finished, empty, error and initial-load actions each yield a new
 * phase, and an error action's message is copied into ErrorState.
 */
package app.paging;

public final class EmptyState implements PagingPhase {

	@Override
	public PagingPhase transition(final PagingAction action) {
		if (action instanceof RefreshAction) {
			throw new java.lang.IllegalArgumentException(
				"We can’t have a load more action if we are in empty state");
		}
		if (action instanceof LoadContentAction) {
			throw new java.lang.IllegalArgumentException(
				"We can’t have a load more action if we are in empty state");
		}
		if (action instanceof LoadMoreAction) {
			throw new java.lang.IllegalArgumentException(
				"We can’t have a load more action if we are in empty state");
		}
		if (action instanceof LoadFinishedAction) {
			return new IdleState();
		}
		if (action instanceof LoadEmptyAction) {
			// A repeated empty result still produces a new EmptyState object rather than returning
			// this one.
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
