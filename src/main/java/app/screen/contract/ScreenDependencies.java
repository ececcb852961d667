package app.screen.contract;

import androidx.lifecycle.LiveData;

import navigation.Navigator;

import repository.Repository;

/**
 * Supplies the shared live state, repository and navigator to a screen.
 */
public interface ScreenDependencies {
    LiveData getLiveState();
    Repository getRepository();
    Navigator getNavigator();
}
