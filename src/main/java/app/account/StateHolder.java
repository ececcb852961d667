package app.account;

import app.location.Region;

import kotlinx.coroutines.flow.Flow;

/**
 * Exposes the organisation's Region through both getState and observeState.
 */
public interface StateHolder {
    void clear();

    Flow<Region> observeState();

    void setState(Region state);

    Region getState();
}
