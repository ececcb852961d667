package app.paging;

/**
 * Carries the value that ContentState hands out.
 */
public final class LoadContentAction extends PagingAction {
	private final String value;

	public LoadContentAction(final String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}
}
