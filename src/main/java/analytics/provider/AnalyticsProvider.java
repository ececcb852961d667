package analytics.provider;

public interface AnalyticsProvider {

    /**
     * Receives the provider from which the analytics connector is obtained.
     */
    interface AvailabilityHandler {
        void onAvailable(fj.b_2 provider);
    }

    void addAvailabilityListener(AvailabilityHandler handler);
}
