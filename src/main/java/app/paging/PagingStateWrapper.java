/*
 * Thin StateHolder subclass whose constructor accepts only a PagingStateMachine.
 */
package app.paging;

import app.core.StateHolder;

public final class PagingStateWrapper extends StateHolder {

	public PagingStateWrapper(final PagingStateMachine state) {
		super(state);
	}

}
