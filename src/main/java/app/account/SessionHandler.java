package app.account;

import app.account.model.AccountInfo;
import app.account.model.AuthState;

/**
 * getState reports the current AuthState; onSignIn and onSignOut are the transitions.
 */
public interface SessionHandler {
    AuthState getState();

    void onSignIn(AccountInfo accountInfo);

    void onSignOut();
}
