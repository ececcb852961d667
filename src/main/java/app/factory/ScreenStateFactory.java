/*
 * Builds a new ScreenState.Adapter from twelve column adapters passed by position.
 * StringListColumn fills slots 1, 2, 3 and 12, MapColumn slots 6 and 7, and OptionAdapter slots 9
 * and 10. Swapping same-typed slots would still compile but would map the wrong columns.
 */
package app.factory;

import columns.DateColumn;
import columns.MapColumn;
import columns.StatusColumn;
import columns.StringListColumn;
import columns.TypeColumn;

import ixriza.OptionAdapter;

import storage.ScreenState;

public abstract class ScreenStateFactory {
    public static final ScreenState.Adapter create() {
        return new ScreenState.Adapter(StringListColumn.getAdapter(), StringListColumn.getAdapter(), StringListColumn.getAdapter(), StatusColumn.getAdapter(), TypeColumn.getAdapter(), MapColumn.getAdapter(), MapColumn.getAdapter(), ScreenColumnAdapter.getAdapter(), OptionAdapter.getAdapter(), OptionAdapter.getAdapter(), DateColumn.getAdapter(), StringListColumn.getAdapter());
    }
}
