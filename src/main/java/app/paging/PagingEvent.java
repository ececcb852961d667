/*
 * Six paging events nested under the core Action type. Four are data-free signals, while
 * SuccessEvent carries a payload string and FailureEvent a message string.
 */
package app.paging;

import app.core.Action;

public abstract class PagingEvent extends Action {

	public final static class ResetEvent extends PagingEvent {

	}

	public final static class RetryEvent extends PagingEvent {

	}

	public final static class DismissEvent extends PagingEvent {

	}

	public final static class ClearEvent extends PagingEvent {

	}

	/**
	 * PagingStateMachine passes this payload on as the cursor of a PageAppendedState.
	 */
	public final static class SuccessEvent extends PagingEvent {
		private final String payload;

		public SuccessEvent(final String payload) {
			this.payload = payload;
		}

		public String getPayload() {
			return this.payload;
		}
	}

	public final static class FailureEvent extends PagingEvent {
		private final String message;

		public FailureEvent(final String message) {
			this.message = message;
		}

		public String getMessage() {
			return this.message;
		}
	}
}
