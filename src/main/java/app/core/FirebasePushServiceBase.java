/*
 * Base for a Firebase messaging service that gets its dependencies from Hilt. A lazily created
 * ServiceComponentManager supplies the generated component, and onCreate injects the service
 * before the Firebase base class starts.
 */
package app.core;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.calvinor.android.features.notification.PushReceptionService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class FirebasePushServiceBase extends FirebaseMessagingService implements GeneratedComponentManager {
    private volatile ServiceComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;
    
    /**
     * Double-checked locking on a volatile field, so only one manager is created even if threads
     * race on first use.
     */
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

    /**
     * The injected flag makes repeat calls do nothing. The component is cast to
     * FirebasePushServiceInjector and this service to PushReceptionService; either cast throws
     * ClassCastException if the runtime type does not match.
     */
    protected void injectService() {
        if (!this.injected) {
            this.injected = true;
            ((FirebasePushServiceInjector) generatedComponent()).injectFirebasePushService((PushReceptionService) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override 
    public void onCreate() {
        // Injection comes before super.onCreate, so the fields are set before the base class runs.
        injectService();
        super.onCreate();
    }
}
