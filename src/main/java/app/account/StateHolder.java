package app.account;

import app.account.model.ViewState;

import kotlinx.coroutines.flow.Flow;

/**
 * Exposes the ViewState through both getState and observeState.
 */
public interface StateHolder {
    void clear();

    Flow observeState();

    void setState(ViewState state);

    ViewState getState();
}
