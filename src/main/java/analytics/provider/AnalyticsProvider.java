/*
 * Callback contract through which a source passes an AnalyticsConnector provider to each handler
 * added with addAvailabilityListener.
 */
package analytics.provider;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.inject.Provider;

public interface AnalyticsProvider {

    interface AvailabilityHandler {
        void onAvailable(Provider<AnalyticsConnector> provider);
    }

    void addAvailabilityListener(AvailabilityHandler handler);
}
