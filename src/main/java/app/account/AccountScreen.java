package app.account;

import androidx.lifecycle.c0;

import app.account.model.OwnerConfig;

import v81.h_2;

/**
 * OwnerConfig from getState may be null; PostCommentAction treats null as having no account.
 */
public interface AccountScreen {
    h_2 observeState();

    c0 stateLiveData();

    void refresh();

    void trigger(OwnerConfig ownerConfig);

    OwnerConfig getState();

    h_2 observeChanges();
}
