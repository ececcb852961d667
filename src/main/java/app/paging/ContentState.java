/*
 * Phase holding a loaded value. For each known paging action it returns a fresh phase instead of
 * changing itself, and it accepts all seven action types it tests.
 */
package app.paging;

public final class ContentState implements PagingPhase {

	/**
	 * Read and set only by consumeValue. Each ContentState built from a LoadContentAction starts
	 * unconsumed again.
	 */
	private boolean consumed = false;
	private final String value;

	public ContentState(final String value) {
		this.value = value;
	}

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
		// A null action passes no instanceof test and fails here on toString with
		// NullPointerException.
		throw new java.lang.IllegalArgumentException("This value of parameter action is not handled."
			+ " Value=" + action.toString());
	}

	// Hands out the value only once; later calls return null.
	public String consumeValue() {
		if (consumed) {
			return null;
		}
		consumed = true;
		return value;
	}
}
