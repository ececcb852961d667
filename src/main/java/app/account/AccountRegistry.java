package app.account;

import playback.PlaybackEvent;

/**
 * update is overloaded; only the four-argument form takes a PlaybackEvent and two strings.
 */
public interface AccountRegistry {
    AccountLookup lookup(String id);

    AccountQuery query(String id);

    AccountStatus status(String id);

    AccountUpdate update(String id);

    AccountUpdate update(String id, PlaybackEvent state, String first, String second);

    AccountUpdate update(String id, String value);

    AccountQuery queryDirect(String id);

    AccountQuery queryCached(String id);
}
