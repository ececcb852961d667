/*
 * Phase during a first load. It accepts only finished (to idle), empty, error with the copied
 * message and initial load again, and throws IllegalArgumentException for the rest.
 */
package app.paging;

public final class LoadingState implements PagingPhase {

	@Override
	public PagingPhase transition(final PagingAction action) {
		// Refresh, content and load-more actions are all rejected here. Reaching ContentState from
		// this phase therefore requires first reaching IdleState through a finished action.
		if (action instanceof RefreshAction) {
			throw new java.lang.IllegalArgumentException(
				"We can’t have a load more action if we are in loading state");
		}
		if (action instanceof LoadContentAction) {
			throw new java.lang.IllegalArgumentException(
				"We can’t have a load more action if we are in loading state");
		}
		if (action instanceof LoadMoreAction) {
			throw new java.lang.IllegalArgumentException(
				"We can’t have a load more action if we are in loading state");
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
