/*
 * Groups three item-list events as nested subclasses of the core Action type. Only
 * ItemsLoadedEvent carries data, an ItemsPayload that getPayload returns unchanged.
 */
package app.paging;

import app.core.Action;

public abstract class ItemsEvent extends Action {

	public final static class ItemsLoadedEvent extends ItemsEvent {
		private final ItemsPayload payload;

		public ItemsLoadedEvent(final ItemsPayload payload) {
			this.payload = payload;
		}

		public ItemsPayload getPayload() {
			return this.payload;
		}
	}

	public final static class LoadFailedEvent extends ItemsEvent {

	}

	public final static class DismissedItemsEvent extends ItemsEvent {

	}
}
