/*
 * Exposes the current OwnerConfig as a plain value, as LiveData and as two Flows, alongside
 * refresh and trigger calls.
 */
package app.account;

import androidx.lifecycle.LiveData;

import app.account.model.OwnerConfig;

import kotlinx.coroutines.flow.Flow;

public interface AccountScreen {
    Flow<OwnerConfig> observeState();

    LiveData<OwnerConfig> stateLiveData();

    void refresh();

    void trigger(OwnerConfig ownerConfig);

    OwnerConfig getState();

    Flow<OwnerConfig> observeChanges();
}
