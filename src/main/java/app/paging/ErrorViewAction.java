/*
 * View action holding an error message that view states copy into ErrorViewState.
 */
package app.paging;

public final class ErrorViewAction extends ViewAction {
	private final String message;

	public ErrorViewAction(final String message) {
		this.message = message;
	}

	public String getMessage() {
		return this.message;
	}
}
