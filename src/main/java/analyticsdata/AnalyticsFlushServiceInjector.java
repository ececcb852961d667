package analyticsdata;

import com.calvinor.android.analytics.domain.AnalyticsFlushService;

/**
 * Single entry point that injects all fields of the analytics flush job.
 */
public interface AnalyticsFlushServiceInjector {
    void injectAnalyticsFlushService(AnalyticsFlushService analyticsFlushService);
}
