package analyticsdata;

import android.app.job.JobService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Base of the analytics jobs: injects a job's fields from the application's component when the
 * service is created.
 */
public abstract class InjectedJobService extends JobService implements GeneratedComponentManager {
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
            inject(generatedComponent());
        }
    }

    /** Injects this job from the application's component. */
    protected abstract void inject(Object component);

    @Override
    public void onCreate() {
        // Fields are set before the base service starts.
        injectService();
        super.onCreate();
    }
}
