/*
 * Static setters that each assign one dependency to one field of an ApplicationUpdatedReceiver, so
 * the receiver's fields can be filled from outside the class.
 */
package app.core;

import com.calvinor.android.content.ApplicationUpdatedReceiver;

import app.account.AccountScreen;
import app.account.Listener;
import app.timetracking.TimeTracker;
import app.remoteconfig.RemoteConfigSource;

/**
 * The class keeps no state of its own. Each call overwrites its target field, so a second call
 * replaces the first value. A null receiver argument makes the assignment throw
 * NullPointerException.
 */
public abstract class ApplicationUpdatedReceiverInjections {
    public static void injectUpdateTracker(ApplicationUpdatedReceiver applicationUpdatedReceiver, TimeTracker updateTracker) {
        applicationUpdatedReceiver.updateTracker = updateTracker;
    }

    public static void injectPreferenceStore(ApplicationUpdatedReceiver applicationUpdatedReceiver, Listener listener) {
        applicationUpdatedReceiver.listener = listener;
    }

    public static void injectRemoteConfig(ApplicationUpdatedReceiver applicationUpdatedReceiver, RemoteConfigSource providerUriMapper) {
        applicationUpdatedReceiver.providerUriMapper = providerUriMapper;
    }

    public static void injectDispatcher(ApplicationUpdatedReceiver applicationUpdatedReceiver, AccountScreen accountScreen) {
        applicationUpdatedReceiver.accountScreen = accountScreen;
    }
}
