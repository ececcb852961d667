/*
 * Defines a clearable session that exposes its state as a Flow and reports to an AuthListener.
 */
package app.auth;

import app.data.ConnectionHolder;
import kotlinx.coroutines.flow.Flow;

public interface TokenSession extends ConnectionHolder {
    void clear();

    Flow getState();

    void setListener(AuthListener authListener);
}
