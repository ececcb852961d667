package analyticsdata;

import com.calvinor.android.analytics.domain.AnalyticsCleanService;

/**
 * Single entry point that injects all fields of the analytics clean job.
 */
public interface AnalyticsCleanServiceInjector {
    void injectAnalyticsCleanService(AnalyticsCleanService analyticsCleanService);
}
