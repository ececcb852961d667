package analyticsdata;

import android.app.job.JobService;

import com.calvinor.android.analytics.domain.AnalyticsCleanService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of the analytics clean job: injects its fields from the application's component when the
 * service is created.
 */
public abstract class CleanJobService extends JobService implements GeneratedComponentManager {
    private volatile ServiceComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    public final ServiceComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    protected void injectService() {
        if (!this.injected) {
            this.injected = true;
            ((AnalyticsCleanServiceInjector) generatedComponent()).injectAnalyticsCleanService((AnalyticsCleanService) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onCreate() {
        // Fields are set before the base service starts.
        injectService();
        super.onCreate();
    }
}
