package app.account;

import app.account.model.ViewState;

import v81.h_2;

/**
 * Exposes the ViewState through both getState and observeState.
 */
public interface StateHolder {
    void clear();

    h_2 observeState();

    void setState(ViewState state);

    ViewState getState();
}
