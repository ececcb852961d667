package app.account;

import app.account.model.OwnerConfig;
import playback.PlaybackEvent;

/**
 * getState reports the current PlaybackEvent; onSignIn and onSignOut are the transitions.
 */
public interface SessionHandler {
    PlaybackEvent getState();

    void onSignIn(OwnerConfig accountInfo);

    void onSignOut();
}
