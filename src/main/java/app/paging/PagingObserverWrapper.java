package app.paging;

import app.core.StateHolder;

/**
 * Adds nothing to StateHolder except that the constructor argument must be a PagingObserver.
 */
public final class PagingObserverWrapper extends StateHolder {

	public PagingObserverWrapper(final PagingObserver observer) {
		super(observer);
	}
}
