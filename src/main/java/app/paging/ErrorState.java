/*
 * Phase holding a failure message. It rejects refresh, content and load-more actions, and the
 * other four action types move it to idle, empty, a new error or loading. The message is handed
 * out once through consumeMessage.
 */
package app.paging;

public final class ErrorState implements PagingPhase {
	/**
	 * Set by the first consumeMessage call. A later LoadErrorAction builds a new ErrorState, so a
	 * repeated message can be consumed again.
	 */
	private boolean consumed = false;
	private final String message;

	public ErrorState(final String message) {
		this.message = message;
	}

	@Override
	public PagingPhase transition(final PagingAction action) {
		if (action instanceof RefreshAction) {
			throw new java.lang.IllegalArgumentException(
				"We can’t have a load more action if we are in error state");
		}
		if (action instanceof LoadContentAction) {
			throw new java.lang.IllegalArgumentException(
				"We can’t have a load more action if we are in error state");
		}
		if (action instanceof LoadMoreAction) {
			throw new java.lang.IllegalArgumentException(
				"We can’t have a load more action if we are in error state");
		}
		if (action instanceof LoadFinishedAction) {
			return new IdleState();
		}
		if (action instanceof LoadEmptyAction) {
			return new EmptyState();
		}
		if (action instanceof LoadErrorAction) {
			final LoadErrorAction a = (LoadErrorAction) action;
			// The message comes from the new action, not from this state.
			return new ErrorState(a.getMessage());
		}
		if (action instanceof InitialLoadAction) {
			return new LoadingState();
		}
		throw new java.lang.IllegalArgumentException("This value of parameter action is not handled."
			+ " Value=" + action.toString());
	}

	// Hands out the message only once; later calls return null.
	public String consumeMessage() {
		if (consumed) {
			return null;
		}
		consumed = true;
		return message;
	}
}
