package analyticsdata;

import com.calvinor.android.analytics.domain.AnalyticsCleanService;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of the analytics clean job: injects its fields from the application's component when the
 * service is created.
 */
public abstract class CleanJobService extends InjectedJobService {
    @Override
    protected void inject(Object component) {
        ((AnalyticsCleanServiceInjector) component).injectAnalyticsCleanService((AnalyticsCleanService) UnsafeCasts.unsafeCast(this));
    }
}
