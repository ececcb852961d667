/*
 * Immutable paging states, each a subclass whose reduce returns a new state for an event and
 * passes any event it does not match to State.reduce. Success events store their payload, and
 * failure events their message, as the cursor of an ActiveState subclass. Idle and loaded states
 * match all six events in the same way; the other states match subsets of them.
 */
package app.paging;

import app.core.State;
import app.paging.PagingEvent.ClearEvent;
import app.paging.PagingEvent.DismissEvent;
import app.paging.PagingEvent.FailureEvent;
import app.paging.PagingEvent.ResetEvent;
import app.paging.PagingEvent.RetryEvent;
import app.paging.PagingEvent.SuccessEvent;

public abstract class PagingStateMachine extends State<PagingEvent> {

	public static final class IdleStateMachine extends PagingStateMachine {

		@Override
		public State reduce(final PagingEvent event) {
			if (event instanceof RetryEvent) {
				return new IdleStateMachine();
			}
			if (event instanceof ResetEvent) {
				return new LoadingStateMachine();
			}
			if (event instanceof ClearEvent) {
				return new EmptyStateMachine();
			}
			// Dismiss leads to RefreshingState, which then matches only reset, clear or success.
			if (event instanceof DismissEvent) {
				return new RefreshingState();
			}
			if (event instanceof FailureEvent) {
				final FailureEvent ev = (FailureEvent) event;
				return new ErrorStateMachine(ev.getMessage());
			}
			if (event instanceof SuccessEvent) {
				final SuccessEvent ev = (SuccessEvent) event;
				return new PageAppendedState(ev.getPayload());
			}
			// Any unmatched event, including a null one, reaches State.reduce.
			return super.reduce(event);
		}
	}

	/**
	 * Reached on success from the idle, refreshing, loading or loaded states. It matches only
	 * dismiss itself. Every other event goes to State.reduce, because ActiveState adds no reduce
	 * of its own.
	 */
	public static final class PageAppendedState extends ActiveState {

		protected PageAppendedState(final String cursor) {
			super(cursor);
		}

		@Override
		public State reduce(final PagingEvent event) {
			if (event instanceof DismissEvent) {
				return new RefreshingState();
			}
			return super.reduce(event);
		}
	}

	/**
	 * Holds the failure message in the cursor field, readable through getCursor. Its private
	 * constructor is still reachable from the sibling states because they share the enclosing
	 * class.
	 */
	public static final class ErrorStateMachine extends ActiveState {

		private ErrorStateMachine(final String cursor) {
			super(cursor);
		}

		@Override
		public State reduce(final PagingEvent event) {
			if (event instanceof ClearEvent) {
				return new EmptyStateMachine();
			}
			if (event instanceof FailureEvent) {
				final FailureEvent ev = (FailureEvent) event;
				// A new failure replaces the stored message by building a fresh ErrorStateMachine.
				return new ErrorStateMachine(ev.getMessage());
			}
			return super.reduce(event);
		}
	}

	public static final class EmptyStateMachine extends PagingStateMachine {

		@Override
		public State reduce(final PagingEvent event) {
			if (event instanceof ClearEvent) {
				return new EmptyStateMachine();
			}
			// Among the events matched here, retry is the only one that leads back to
			// IdleStateMachine.
			if (event instanceof RetryEvent) {
				return new IdleStateMachine();
			}
			if (event instanceof FailureEvent) {
				final FailureEvent ev = (FailureEvent) event;
				return new ErrorStateMachine(ev.getMessage());
			}
			return super.reduce(event);
		}
	}

	public static final class RefreshingState extends PagingStateMachine {

		@Override
		public State reduce(final PagingEvent event) {
			if (event instanceof ResetEvent) {
				return new LoadingStateMachine();
			}
			if (event instanceof ClearEvent) {
				return new EmptyStateMachine();
			}
			if (event instanceof SuccessEvent) {
				final SuccessEvent ev = (SuccessEvent) event;
				return new PageAppendedState(ev.getPayload());
			}
			return super.reduce(event);
		}
	}

	/**
	 * Entered on reset from the idle, refreshing or loaded states.
	 */
	public static final class LoadingStateMachine extends PagingStateMachine {

		@Override
		public State reduce(final PagingEvent event) {
			if (event instanceof ClearEvent) {
				return new EmptyStateMachine();
			}
			if (event instanceof DismissEvent) {
				return new RefreshingState();
			}
			if (event instanceof SuccessEvent) {
				final SuccessEvent ev = (SuccessEvent) event;
				return new PageAppendedState(ev.getPayload());
			}
			return super.reduce(event);
		}
	}

	/**
	 * Base for states that carry a cursor string set once at construction. Each subclass still
	 * defines reduce itself.
	 */
	public static abstract class ActiveState extends PagingStateMachine {
		private boolean consumed = false;
		private final String cursor;

		protected ActiveState(final String cursor) {
			this.cursor = cursor;
		}

		public String getCursor() {
			return this.cursor;
		}
	}

	/**
	 * Matches the six events exactly as IdleStateMachine does, so the two differ only in type.
	 */
	public static final class LoadedState extends PagingStateMachine {

		@Override
		public State reduce(final PagingEvent event) {
			if (event instanceof RetryEvent) {
				return new IdleStateMachine();
			}
			if (event instanceof ResetEvent) {
				return new LoadingStateMachine();
			}
			if (event instanceof ClearEvent) {
				return new EmptyStateMachine();
			}
			if (event instanceof DismissEvent) {
				return new RefreshingState();
			}
			if (event instanceof FailureEvent) {
				final FailureEvent ev = (FailureEvent) event;
				return new ErrorStateMachine(ev.getMessage());
			}
			if (event instanceof SuccessEvent) {
				final SuccessEvent ev = (SuccessEvent) event;
				return new PageAppendedState(ev.getPayload());
			}
			return super.reduce(event);
		}
	}
}
