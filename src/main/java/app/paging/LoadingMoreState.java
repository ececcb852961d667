/*
 * Phase while more items load. Refresh returns to idle, content builds a ContentState and a
 * further load more gives another LoadingMoreState, while the four network-result actions are all
 * rejected.
 */
package app.paging;

public final class LoadingMoreState implements PagingPhase {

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
			// Finished, empty, error and initial-load actions each throw here, so no load outcome
			// may be fed to this phase. It leaves only through refresh or content.
			throw new java.lang.IllegalArgumentException(
				"We can’t have a network load action if we are in loading more state");
		}
		if (action instanceof LoadEmptyAction) {
			throw new java.lang.IllegalArgumentException(
				"We can’t have a network load action if we are in loading more state");
		}
		if (action instanceof LoadErrorAction) {
			throw new java.lang.IllegalArgumentException(
				"We can’t have a network load action if we are in loading more state");
		}
		if (action instanceof InitialLoadAction) {
			throw new java.lang.IllegalArgumentException(
				"We can’t have a network load action if we are in loading more state");
		}
		throw new java.lang.IllegalArgumentException("This value of parameter action is not handled."
			+ " Value=" + action.toString());
	}
}
