/*
 * Combines four concrete tracking managers and the AccountScreen into one TrackingManager via
 * provideTrackingManager; a null result throws NullPointerException.
 */
package app.component;

import analytics.CoveoTrackingManager;
import analytics.FirebaseTrackingManager;
import analytics.InternalAnalyticsTrackingManager;
import analytics.PendoTrackingManager;
import analytics.TrackingManager;

import app.account.AccountScreen;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class TrackingManagerBinding implements Factory {
    public static TrackingManager provideTrackingManager(AppModule module,
            FirebaseTrackingManager firebase1, PendoTrackingManager firebase2, InternalAnalyticsTrackingManager appsFlyer,
            CoveoTrackingManager amplitude, AccountScreen screen) {
        // The parameter names don't match their declared types; go by the types, which fix each
        // argument's position in the module call.
        return (TrackingManager) Preconditions.checkNotNullFromProvides(module.provideTrackingManager(firebase1, firebase2, appsFlyer, amplitude, screen));
    }
}
