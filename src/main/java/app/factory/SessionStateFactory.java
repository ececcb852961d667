/*
 * Makes a new SessionState.Adapter, passing the DateColumn adapter first and the StringListColumn
 * adapter second.
 */
package app.factory;

import columns.DateColumn;
import columns.StringListColumn;

import storage.SessionState;

public abstract class SessionStateFactory {
    public static final SessionState.Adapter create() {
        return new SessionState.Adapter(DateColumn.getAdapter(), StringListColumn.getAdapter());
    }
}
