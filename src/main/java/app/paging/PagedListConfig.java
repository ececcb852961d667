/*
 * Immutable settings for a paged list, made through a mutable Builder. build copies the builder's
 * fields into a new config, wrapping the item list read-only or using an empty list when none was
 * set. toBuilder reverses this, seeding a new Builder with every current field so one setting can
 * be changed and a new config built.
 */
package app.paging;

import localization.LocalizedString;
import app.function.Mapper;
import java.util.Collections;
import java.util.List;

public final class PagedListConfig {

	private final int pageSize;
	/**
	 * Never null once built. It is either an unmodifiable view of the builder's list, so later
	 * changes to the list passed to setItems still show through, or an empty immutable list.
	 */
	private final List items;
	private final String key;
	private final LocalizedString query;
	private final PagedListConfig.DisplayType layout;

	private PagedListConfig(final String key, final int pageSize, final LocalizedString query,
		final PagedListConfig.DisplayType layout, final List items) {
		super();
		this.pageSize = pageSize;
		this.items = items;
		this.key = key;
		this.query = query;
		this.layout = layout;
	}

	public enum DisplayType {
		LIST, SPOTLIGHT
	}

	public final static class Builder {
		private int pageSize;
		private List items;
		private String key;
		private LocalizedString query;
		private PagedListConfig.DisplayType layout;

		public Builder() {
			// Page size defaults to 3 unless setPageSize is called. No range check is made, so
			// zero or negative sizes pass through unchanged.
			this.pageSize = 3;
		}

		public PagedListConfig build() {
			final List items = this.items == null ? java.util.Collections.emptyList() : Collections
				.unmodifiableList(this.items);
			return new PagedListConfig(this.key, this.pageSize, this.query, this.layout, items);
		}

		public PagedListConfig.Builder setPageSize(final int pageSize) {
			this.pageSize = pageSize;
			return this;
		}

		public PagedListConfig.Builder setItems(final List items) {
			this.items = items;
			return this;
		}

		public PagedListConfig.Builder setKey(final String key) {
			this.key = key;
			return this;
		}

		public PagedListConfig.Builder setQuery(final LocalizedString query) {
			this.query = query;
			return this;
		}

		public PagedListConfig.Builder setLayout(final PagedListConfig.DisplayType layout) {
			this.layout = layout;
			return this;
		}
	}

	/**
	 * Mapper that casts its argument to PagedListConfig and returns its key. An argument of any
	 * other type throws ClassCastException.
	 */
	public final static Mapper KEY_EXTRACTOR = new Mapper() {
		@Override
		public Object apply(final Object item) {
			return extractKey((PagedListConfig) item);
		}

		public String extractKey(final PagedListConfig config) {
			return config.getKey();
		}
	};

	public static PagedListConfig.Builder builder() {
		return new PagedListConfig.Builder();
	}

	/**
	 * The list passed here is already unmodifiable, so the next build wraps it again rather than
	 * copying it.
	 */
	public PagedListConfig.Builder toBuilder() {
		return builder()
			.setPageSize(this.pageSize)
			.setItems(this.items)
			.setKey(this.key)
			.setQuery(this.query)
			.setLayout(this.layout);
	}

	public int getPageSize() {
		return this.pageSize;
	}

	public List getItems() {
		return this.items;
	}

	public String getKey() {
		return this.key;
	}

	public LocalizedString getQuery() {
		return this.query;
	}

	public PagedListConfig.DisplayType getLayout() {
		return this.layout;
	}
}
