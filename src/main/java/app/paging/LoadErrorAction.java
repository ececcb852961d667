package app.paging;

/**
 * Carries the message that ErrorState hands out.
 */
public final class LoadErrorAction extends PagingAction {
	private final String message;

	public LoadErrorAction(final String message) {
		this.message = message;
	}

	public String getMessage() {
		return this.message;
	}
}
