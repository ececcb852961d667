package analyticsdata;

import com.calvinor.android.analytics.domain.AnalyticsFlushService;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of the analytics flush job: injects its fields from the application's component when the
 * service is created.
 */
public abstract class FlushJobService extends InjectedJobService {
    @Override
    protected void inject(Object component) {
        ((AnalyticsFlushServiceInjector) component).injectAnalyticsFlushService((AnalyticsFlushService) UnsafeCasts.unsafeCast(this));
    }
}
