package app.paging;

import app.core.StateHolder;

/**
 * Adds nothing to StateHolder except that the constructor argument must be a PagingListener.
 */
public final class PagingObserverWrapper extends StateHolder {

	public PagingObserverWrapper(final PagingListener observer) {
		super(observer);
	}
}
