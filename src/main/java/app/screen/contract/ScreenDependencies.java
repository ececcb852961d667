package app.screen.contract;

import androidx.lifecycle.c0;

import navigation.Navigator;

import repository.Repository;

/**
 * Supplies the shared live state, repository and navigator to a screen.
 */
public interface ScreenDependencies {
    c0 getLiveState();
    Repository getRepository();
    Navigator getNavigator();
}
