package app.component;

import analytics.AmplitudeTracker;
import analytics.AppsFlyerTracker;
import analytics.FirebaseEventTracker;
import analytics.FirebaseTracker;
import analytics.TrackingManager;

import app.account.AccountScreen;

import inject.ProvisionChecks;
import inject.ProvisionFactory;

/**
 * Combines four tracker instances and the account screen into one TrackingManager.
 */
public abstract class TrackingManagerBinding implements ProvisionFactory {
    public static TrackingManager provideTrackingManager(AppModule module,
            FirebaseTracker firebase1, FirebaseEventTracker firebase2, AppsFlyerTracker appsFlyer,
            AmplitudeTracker amplitude, AccountScreen screen) {
        // Both early parameters are Firebase-typed but distinct classes. The order must still
        // follow the module signature.
        return (TrackingManager) ProvisionChecks.checkProvided(module.provideTrackingManager(firebase1, firebase2, appsFlyer, amplitude, screen));
    }
}
