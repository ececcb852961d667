/*
 * Each create call builds a new ContentState.Adapter wired with the ContentColumn adapter.
 */
package app.factory;

import columns.ContentColumn;

import storage.ContentState;

public abstract class ContentStateFactory {
    public static final ContentState.Adapter create() {
        return new ContentState.Adapter(ContentColumn.getAdapter());
    }
}
