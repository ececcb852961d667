package app.paging;

/**
 * Content shows the loaded items and moves on as idle does: refresh goes to idle, a load to
 * pending.
 */
public final class ContentViewState implements ViewState {

	@Override
	public ViewState transition(final ViewAction action) {
		return new IdleViewState().transition(action);
	}
}
